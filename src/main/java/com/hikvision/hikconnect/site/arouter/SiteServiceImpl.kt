/*
 * Opens a site message for other modules through an ARouter route. openSiteMessage packs the
 * message id, the trust-resource flag and the whole MessageInfo into an Intent for
 * SiteOwnerTransferActivity, then starts it.
 */
package com.hikvision.hikconnect.site.arouter

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.site.activity.SiteOwnerTransferActivity
import com.videogo.arouter.SiteService
import com.videogo.pre.model.hikconvergence.MessageInfo

@Route(path = "/site/siteService")
class SiteServiceImpl : SiteService {

    /**
     * 打开站点 Activity
     */
    override fun openSiteMessage(context: Context?, info: MessageInfo) {
        val intent = Intent(context, SiteOwnerTransferActivity::class.java).apply {
            putExtra("com.videogo.EXTRA_MSG_ID", info.getMsgId())
            putExtra("com.videogo.EXTRA_REQUSET_PERMISSIOM", info.isTrustResource())
            // The cast needs MessageInfo to implement Parcelable, otherwise it throws at runtime.
            putExtra("com.videogo.EXTRA_MSG_INFO", info as Parcelable)
        }

        // With a null context nothing is started, although the Intent is still built.
        context?.startActivity(intent)
    }

    override fun init(context: Context?) {

    }

}
