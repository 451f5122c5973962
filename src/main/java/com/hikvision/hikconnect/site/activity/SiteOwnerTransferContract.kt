/*
 * Declares the presenter and view contracts for the owner transfer screen, both built on the
 * shared site-auth contract.
 */
package com.hikvision.hikconnect.site.activity

import com.hikvision.hikconnect.site.common.BaseSiteAuthContract

interface SiteOwnerTransferContract {
    interface Presenter: BaseSiteAuthContract.Presenter

    interface SiteOwnerTransferView: BaseSiteAuthContract.View {
        /**
         * 返回Activity
         */
        fun goBack()

        /**
         * 跳转到站点授权请求
         */
        fun navigateToAuthRequest()
    }
}
