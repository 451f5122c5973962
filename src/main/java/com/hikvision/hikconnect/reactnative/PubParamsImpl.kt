/*
 * Supplies common request parameters to the hybrid SDK: host, hardware code, session id, the fixed
 * client type "3133", app version, user phone and network type. The session, version and phone
 * getters return "" when their source is null, and the hardware code comes from the LocalInfo
 * instance fetched at construction.
 */
package com.hikvision.hikconnect.reactnative

import com.oblatix.ezplayer.common.NetworkHelper
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterface
import unnamed.LocalInfo
import unnamed.UserManager

class PubParamsImpl : PubParamsInterface {

    /**
     * Fetched once, when this object is constructed.
     */
    private val localInfo: LocalInfo = LocalInfo.getInstance()

    /** As the play reports give it: a mobile network's kind, else "0". */
    override fun getNetType(): String {
        val network = NetworkHelper.getInstance().current
        // Wi-Fi or no network gives "0", and a mobile network without a subtype name gives "".
        return if (network.isAvailable && network.isMobile) network.subTypeName.orEmpty() else "0"
    }

    override fun getHost(): String {
        return LocalInfo.getServerUrl()
    }

    override fun getHardCode(): String {
        return localInfo.hardwareCode
    }

    override fun getSessionId(): String {
        return UserManager.getSessionId() ?: ""
    }

    override fun getClientType(): String {
        return "3133"
    }

    override fun getClientVersion(): String {
        return localInfo.versionName ?: ""
    }

    override fun getUserPhone(): String {
        val phone = UserManager.userInfo?.phone
        // A blank phone, such as one made only of spaces, also returns "".
        return if (phone.isNullOrBlank()) "" else phone
    }

}
