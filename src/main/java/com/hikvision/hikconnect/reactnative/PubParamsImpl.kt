package com.hikvision.hikconnect.reactnative

import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterface
import unnamed.AppContext
import unnamed.PyroMsgDetail
import unnamed.UserManager

class PubParamsImpl : PubParamsInterface {

    /**
     * Both instances are fetched once, when this object is constructed.
     */
    private val baseInfo: PyroMsgDetail = PyroMsgDetail.getInstance()

    private val localInfo: AppContext = AppContext.getInstance()

    override fun getNetType(): String {
        return baseInfo.alarmDetail
    }

    override fun getHost(): String {
        return AppContext.getHost()
    }

    override fun getHardCode(): String {
        return localInfo.hardCode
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
