/*
 * Feeds the player library's global parameters from app-wide singletons such as account area,
 * session, settings, local storage and the device manager. Device getters return each device's
 * deviceInfoEx typed as Any, and the cache variants reuse the same lookups. onTrafficStatistics is
 * the only method that writes state: on every call it updates total, last, month and day traffic
 * and the stored date in LocalInfo.
 */
package com.hikvision.hikconnect.player

import com.oblatix.devicemgr.DeviceManager
import com.oblatix.ezplayer.param.GlobalParam
import com.videogo.pre.model.config.GrayConfigType
import com.videogo.pre.model.device.DeviceInfoExt
import unnamed.AccountManager
import unnamed.AppConfig
import unnamed.AppSettings
import unnamed.LocalInfo
import unnamed.UserManager
import java.util.Calendar
import java.util.Locale

class GlobalParamImpl : GlobalParam() {

    private val localInfo = LocalInfo.getInstance()

    override fun getArea(): String {
        return AccountManager.getArea().name
    }

    override fun getSessionId(): String? {
        return UserManager.getSessionId()
    }

    override fun getUserId(): String {
        return AppConfig.userIdConfig.get()
    }

    override fun getHardwareCode(): String {
        return localInfo.hardwareCode
    }

    override fun isLogin(): Boolean {
        if (UserManager.isLoggedIn()) {
            return true
        }
        return false
    }

    override fun getAppFilePath(): String = localInfo.filePath

    override fun getHardDecodeFirst(): Boolean {
        // The !! throws if the stored setting is null.
        return AppSettings.hardDecodeConfig.get()!!
    }

    override fun getStreamTimeoutConfig(): String {
        return GrayConfigType.STREAM_TIMEOUT_CONFIG.get()
    }

    override fun getDeviceInfoImpl(deviceSerial: String): Any? {
        // Reads only the local copy, so this is null when local() finds no device for the serial.
        return DeviceManager.getDevice<DeviceInfoExt>(deviceSerial).local()?.deviceInfoEx
    }

    override fun getAllDeviceImpl(): MutableList<Any> {
        val devices = mutableListOf<Any>()
        DeviceManager.getDevice<DeviceInfoExt>().forEach {
            devices.add(it.deviceInfoEx)
        }
        return devices
    }

    override fun getCacheDeviceImpl(deviceSerial: String): Any? {
        return getDeviceInfoImpl(deviceSerial)
    }

    override fun getAllCacheDeviceImpl(): MutableList<Any> {
        return getAllDeviceImpl()
    }

    override fun onTrafficStatistics(flow: Long) {
        val calendar = Calendar.getInstance()
        val date = localInfo.getTrafficDate()
        // Zero-padded year, month field and day, so the first six characters identify the month.
        val str = String.format(
            Locale.getDefault(),
            "%04d%02d%02d",
            calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        )
        localInfo.setTotalTraffic(localInfo.getTotalTraffic() + flow)
        localInfo.setLastTraffic(flow)

        // With 500 stored and a flow of 20, the same month gives 520 and a new month restarts at
        // 20; the day total below follows the same rule on the full stamp.
        val savedMonth = date.substring(0, 6)
        val currentMonth = str.substring(0, 6)
        if (savedMonth.equals(currentMonth, true)) {
            localInfo.setMonthTraffic(localInfo.getMonthTraffic() + flow)
        } else {
            localInfo.setMonthTraffic(flow)
        }

        if (date.equals(str, true)) {
            localInfo.setDayTraffic(localInfo.getDayTraffic() + flow)
        } else {
            localInfo.setDayTraffic(flow)
        }
        // Stored last, so both comparisons above use the stamp from the previous call.
        localInfo.setTrafficDate(str)
    }

    override fun getAppType(): Int {
        return 3133
    }
}
