package com.hikvision.hikconnect.main

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.others.CameraListUtils
import com.videogo.arouter.ActivityUtilsService
import com.videogo.arouter.IHcCommonService
import unnamed.LocalInfo

/** The app's common pages that other modules reach through ARouter: routed pages and web pages. */
@Route(path = "/common/hc/service")
class HcCommonServiceImpl : IHcCommonService {

    override fun init(context: Context?) {}

    override fun openHcPage(activity: Activity, path: String) {
        openHcPageWithOptions(activity, path, false, null)
    }

    /** The page's routes need nothing set up first. */
    override fun initHcSdk() {}

    override fun openHcPageWithOptions(context: Activity, path: String, needLogin: Boolean?, flags: Int?) {
        open(context, ARouter.getInstance().build(path), needLogin, flags)
    }

    override fun openWebPage(context: Activity?, url: String, needLogin: Boolean?, flags: Int?) {
        open(context, ARouter.getInstance().build("/main/common/web").withString("url", url).withBoolean("cangoBack", true),
            needLogin, flags)
    }

    /** The running survey's page, about the device when one is given. */
    override fun openQuestionSurvey(context: Activity?, deviceSerial: String?, needLogin: Boolean?, flags: Int?) {
        val url = CameraListUtils.getSurveyUrl() + if (deviceSerial == null) "" else "&deviceSerial=$deviceSerial"
        openWebPage(context, url, needLogin, flags)
    }

    /** The pages read the kept device list when they open, so its change needs nothing here. */
    override fun onDeviceListChanged() {}

    /** A page that needs a login opens the login screen instead while the app is logged out. */
    private fun open(context: Activity?, postcard: Postcard, needLogin: Boolean?, flags: Int?) {
        if (needLogin == true && !LocalInfo.getInstance().isLogin()) {
            if (context != null) {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).gotoLogin(context, false)
            }
            return
        }
        if (flags != null) {
            postcard.withFlags(flags)
        }
        postcard.navigation(context)
    }
}
