/*
 * Provider contract with one member that opens the Saas page from an Activity.
 */
package com.videogo.arouter.reactnative

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider

interface SaasReactService : IProvider {
    fun toSaasPage(activity: Activity)
}
