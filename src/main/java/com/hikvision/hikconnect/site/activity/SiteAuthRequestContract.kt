/*
 * Declares the presenter and view callbacks that connect the site authorization request screen to
 * its presenter.
 */
package com.hikvision.hikconnect.site.activity

import com.hikvision.hikconnect.site.common.BaseSiteAuthContract

interface SiteAuthRequestContract {
    interface Presenter : BaseSiteAuthContract.Presenter

    interface RequestCallback : BaseSiteAuthContract.View {
        fun startAuthRequest(siteAuthMsgId: String)
        fun resetRequestSent()
    }
}
