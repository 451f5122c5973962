/*
 * Declares the router contract for opening Hc pages by path, web pages by URL and question
 * surveys, plus SDK setup and a device-list change notice.
 */
package com.videogo.arouter

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider

interface IHcCommonService : IProvider {
    fun openHcPage(activity: Activity, path: String)
    fun initHcSdk()
    /**
     * needLogin and flags are nullable, so implementations must handle null for either.
     */
    fun openHcPageWithOptions(context: Activity, path: String, needLogin: Boolean?, flags: Int?)
    fun openWebPage(context: Activity?, url: String, needLogin: Boolean?, flags: Int?)
    fun openQuestionSurvey(context: Activity?, deviceSerial: String?, needLogin: Boolean?, flags: Int?)
    fun onDeviceListChanged()

    companion object
}
