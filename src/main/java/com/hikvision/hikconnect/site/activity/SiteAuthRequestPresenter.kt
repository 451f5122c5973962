/*
 * Fetches a trust token for a site from ConvergenceRepository.checkSiteTrust and, once the async
 * call returns, either passes a non-empty token to the view to start the auth request or resets
 * the view's request-sent state.
 */
package com.hikvision.hikconnect.site.activity

import android.text.TextUtils
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.hikvision.hikconnect.site.common.BaseSiteAuthContract
import com.hikvision.hikconnect.site.common.BaseSiteAuthPresenter
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.ConvergenceRepository

/**
 * 站点认证提交
 */
class SiteAuthRequestPresenter(private val view: SiteAuthRequestContract.RequestCallback) :
    BaseSiteAuthPresenter(view), SiteAuthRequestContract.Presenter {

    fun requestSiteAuth(uuId: String) {
        // The result arrives later through the listener, so callers must not expect the view to be
        // updated when this method returns.
        ConvergenceRepository.checkSiteTrust(uuId).asyncRemote(object : AsyncListener<String, VideoGoNetSDKException>() {
            override fun onError(t: VideoGoNetSDKException?) {
                // The base listener's error handling runs before the view is reset.
                super.onError(t)
                view.resetRequestSent()
            }

            override fun onResult(result: String?, from: From?) {
                val token = result
                // An empty token means the request could not be started
                if (TextUtils.isEmpty(token)) {
                    view.resetRequestSent()
                    return
                }
                // TextUtils.isEmpty also returns true for null, so this line is reached only with
                // a non-empty string.
                view.startAuthRequest(token!!)
            }
        })
    }
}
