/*
 * Answers the player library's remote requests by calling the app's HTTP APIs and repositories and
 * copying the replies into player model types. Three API clients are created once per instance:
 * user and config from the primary Retrofit, and camera from the secondary one. Each API method
 * runs its request with execute() and returns the mapped result from that same call.
 */
package com.hikvision.hikconnect.player

import com.oblatix.devicemgr.data.datasource.P2pInfoRepository
import com.oblatix.ezplayer.error.PlayerException
import com.oblatix.ezplayer.param.RemoteParam
import com.oblatix.ezplayer.param.model.PlayP2pConfigInfo
import com.oblatix.ezplayer.param.model.PlayP2pSecret
import com.oblatix.ezplayer.param.model.PlaySystemConfig
import com.videogo.pre.http.api.CameraApi
import com.videogo.pre.http.api.ConfigApi
import com.videogo.pre.http.api.UserApi
import com.videogo.pre.http.bean.config.P2PConfigInfoResp
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.ApiClientHolder
import unnamed.AppManager
import unnamed.LogoutTask
import unnamed.LocalInfo
import unnamed.VtmInfoRepository

class RemoteParamImpl : RemoteParam() {

    private val userApi: UserApi = RetrofitFactory.getPrimaryRetrofit().create(UserApi::class.java)
    private val configApi: ConfigApi = RetrofitFactory.getPrimaryRetrofit().create(ConfigApi::class.java)
    private val cameraApi: CameraApi = RetrofitFactory.getSecondaryRetrofit().create(CameraApi::class.java)

    override fun getTokenList(count: Int): MutableList<String>? {
        val localInfo = LocalInfo.getInstance()
        // Requests count tokens tied to this device's hardware code and returns the reply's token
        // list as is.
        return userApi.getTokenList(localInfo.hardwareCode, count).execute().tokens
    }

    override fun getP2pConfigInfo(): PlayP2pConfigInfo? {
        val configInfoResp: P2PConfigInfoResp = configApi.getP2PConfigInfo().execute()
        if (configInfoResp == null) {
            return null
        }
        return PlayP2pConfigInfo().also {
            it.setExpireTime(configInfoResp.expireTime)
            it.setTicket(configInfoResp.ticket)

            // The secret is copied only when the reply carries one; otherwise it stays unset on
            // the returned config.
            if (configInfoResp.secret != null) {
                val secret = PlayP2pSecret()
                secret.setData(configInfoResp.secret.data)
                secret.setExpireTime(configInfoResp.secret.expireTime)
                secret.setSaltIndex(configInfoResp.secret.saltIndex)
                secret.setVersion(configInfoResp.secret.version)
                it.setSecret(secret)
            }
        }
    }

    override fun updateP2pInfo(deviceSerial: String) {
        // Triggers a remote fetch and returns nothing, so whatever happens with the fetched info
        // stays inside the repository.
        P2pInfoRepository.getP2pInfo(deviceSerial).remote()
    }

    override fun updateVtmInfo(deviceSerial: String, channelNo: Int) {
        VtmInfoRepository.getVtmInfo(deviceSerial, channelNo).remote()
    }

    override fun getCloudPlaybackTicket(deviceSerial: String, channelNo: Int): String? {
        // Channel 0 is sent as channel 1 and any other number as given; a missing reply or ticket
        // info yields null.
        val t = cameraApi.getTicketInfo(deviceSerial, if (channelNo == 0) 1 else channelNo).execute()
        return t?.ticketInfo?.getTicket()
    }

    override fun setVideoLevel(cameraId: String?, videoLevel: Int) {
        try {
            ApiClientHolder.getInstance().setVideoLevel(cameraId, null, 0, videoLevel)
        } catch (e: VideoGoNetSDKException) {
            // Re-thrown with the same error code, so callers handle only the player library's
            // exception type.
            throw PlayerException(e.errorCode)
        }
    }

    override fun login() {
        LogoutTask.create().remote()
    }

    override fun getSystemConfigImpl(): PlaySystemConfig? {
        // Null when the app has no server info; otherwise the two STUN address and port pairs and
        // the TTS address and port are copied over.
        val config = AppManager.getInstance().getServerInfo() ?: return null
        return PlaySystemConfig().also {
            it.setStun1Addr(config.getStun1Addr())
            it.setStun1Port(config.getStun1Port())
            it.setStun2Addr(config.getStun2Addr())
            it.setStun2Port(config.getStun2Port())
            it.setTtsIp(config.ttsAddr)
            it.setTtsPort(config.ttsPort)
        }
    }
}
