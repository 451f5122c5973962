package com.hikvision.hikconnect.reactnative

import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterface
import unnamed.LocalInfo
import unnamed.PyroMsgDetail
import unnamed.UserManager

class PubParamsImpl : PubParamsInterface {

    /**
     * Both instances are fetched once, when this object is constructed.
     */
    private val baseInfo: PyroMsgDetail = PyroMsgDetail.getInstance()

    private val localInfo: LocalInfo = LocalInfo.getInstance()

    override fun getNetType(): String {
        return baseInfo.alarmDetail
    }

    override fun getHost(): String {
        return LocalInfo.getServerUrl()
    }

    override fun getHardCode(): String {
        return localInfo.hardwareCode
    }

    override fun getSessionId(): String {
        return UserManager.sessionId
    }

    override fun getClientType(): String {
        // A fixed value, returned the same for every call.
        return "3133"
    }

    override fun getClientVersion(): String {
        return baseInfo.deviceName
    }

    override fun getUserPhone(): String {
        val phone = UserManager.getUserInfo().phone
        // A null or blank phone number is returned as an empty string, never null.
        return if (phone.isNullOrBlank()) "" else phone
    }

}
