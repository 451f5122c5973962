/*
 * Declares the view and presenter contracts for site authorization screens. BaseSiteAuthPresenter
 * calls these view methods with error codes, the site's device page and the grant or revoke
 * outcome. The nested Presenter adds nothing to the base presenter contract.
 */
package com.hikvision.hikconnect.site.common

import com.videogo.app.BaseContract
import com.videogo.data.PageList
import com.videogo.pre.model.hikconvergence.SiteDeviceInfo

interface BaseSiteAuthContract {

    interface View : BaseContract.View {

        /**
         * 错误码情况
         *
         * @param errorCode 错误码
         */
        fun showErrorCode(errorCode: Int)

        /**
         * 展示设备列表
         *
         * @param pageList 数据
         */
        fun showSiteDevices(pageList: PageList<SiteDeviceInfo>?)

        /**
         * 同意授权成功
         */
        fun onGrantSuccess()

        /**
         * 拒绝授权成功
         */
        fun onRevokeSuccess()

    }

    interface Presenter : BaseContract.Presenter {

    }
}
