/*
 * Declares the router contract for opening a site message page from a MessageInfo, given a
 * nullable Context.
 */
package com.videogo.arouter

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.pre.model.hikconvergence.MessageInfo

interface SiteService : IProvider {
    fun openSiteMessage(activity: Context?, messageInfo: MessageInfo)
}
