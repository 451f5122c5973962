/*
 * Drives the screen that answers a site-owner transfer message. The screen sets messageInfo,
 * buildTransferParams turns it into the request body, and two listener classes handle the reply to
 * the reject and agree calls. Each listener first closes the waiting dialog. It then either shows
 * the error code or moves the view on: back for reject, to the authorization request for agree. On
 * success it also posts the read and refresh events through postAuthEvent. messageInfo must be set
 * before buildTransferParams runs or any reply arrives, since both read it.
 */
package com.hikvision.hikconnect.site.activity

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.oblatix.ezdatasource.Null
import com.hikvision.hikconnect.site.common.BaseSiteAuthContract
import com.hikvision.hikconnect.site.common.BaseSiteAuthPresenter
import com.videogo.pre.http.bean.hikconvergence.SiteAuthorizeInfo
import com.videogo.pre.model.hikconvergence.MessageInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.JsonUtils
import unnamed.Logger

class SiteOwnerTransferPresenter(private val view2: SiteOwnerTransferContract.SiteOwnerTransferView) :
    BaseSiteAuthPresenter(view2), SiteOwnerTransferContract.Presenter {

    /** 消息信息 */
    internal var messageInfo: MessageInfo? = null

    /**
     * Overrides the base getter so inherited methods such as loadSiteDevices report to the
     * transfer view held here, not only through the base field.
     */
    override fun getView(): BaseSiteAuthContract.View {
        return view2
    }

    /**
     * 构造站点信息
     *
     * @return 信息
     */
    internal fun buildTransferParams(): SiteAuthorizeInfo {
        // Always builds exactly one site entry; for example a message with push type t and group
        // id g gives type = t and sites = [ {siteId = g} ].
        return SiteAuthorizeInfo().apply {
            sites = ArrayList()
            type = messageInfo?.getPushType()

            val site = SiteAuthorizeInfo.Site().apply {
                siteId = messageInfo?.getGroupId()
            }
            sites.add(site)
        }.also {
            Logger.info(SiteOwnerTransferPresenter::class.java.simpleName, "siteInfo: " + JsonUtils.toJson(it))
        }
    }

    /**
     * 转移站点所有者监听
     */
    class RejectTransferListener(private val presenter: SiteOwnerTransferPresenter) :
        AsyncListener<Null, VideoGoNetSDKException>() {

        override fun onError(t: VideoGoNetSDKException?) {
            val ex = t as VideoGoNetSDKException

            presenter.view2.dismissWaitingDialog()
            presenter.view2.showErrorCode(ex.errorCode)
            super.onError(ex)
        }

        override fun onResult(t: Null?, from: From?) {
            presenter.view2.dismissWaitingDialog()
            presenter.view2.goBack()
            // Requires messageInfo with a non-null push type and message id, otherwise !! throws.
            // Status 0 is posted here; the confirm path posts status 1.
            BaseSiteAuthPresenter.postAuthEvent(presenter.messageInfo?.getPushType()!!, presenter.messageInfo?.getMsgId()!!, 0)
        }
    }

    /**
     * 转让站点所有者监听
     */
    class AgreeTransferListener(private val presenter: SiteOwnerTransferPresenter) :
        AsyncListener<Null, VideoGoNetSDKException>() {

        override fun onError(t: VideoGoNetSDKException?) {
            val ex = t as VideoGoNetSDKException

            presenter.view2.dismissWaitingDialog()
            presenter.view2.showErrorCode(ex.errorCode)
            super.onError(ex)
        }

        override fun onResult(t: Null?, from: From?) {
            presenter.view2.dismissWaitingDialog()
            presenter.view2.navigateToAuthRequest()
            // Same event as the reject listener: push type, message id, but status 1.
            BaseSiteAuthPresenter.postAuthEvent(presenter.messageInfo?.getPushType()!!, presenter.messageInfo?.getMsgId()!!, 1)
        }
    }
}
