/*
 * Resolves a device to a DeviceModel, whose fields hand out the picture ids of its DevicePicGroup.
 * Each public getDeviceModel overload pulls a serial, category, sub-category, model string and
 * channel count from its source and passes them to the private resolver. The resolver tries the
 * model string, then the sub-category, then the category, then a channel-count fallback. Each
 * result is stored in a companion map keyed by serial, so the first lookup for a serial decides
 * its model for later calls, even if those calls pass different data.
 */
package com.videogo.pre.model.device.category

import android.text.TextUtils
import com.oblatix.devicemgr.DeviceManager
import com.oblatix.devicemgr.model.DeviceInfo
import com.oblatix.devicemgr.model.DeviceInfoExt
import com.videogo.pre.model.device.add.SearchDeviceInfo

/**
 * 设备型号
 */
 enum class DeviceModel(
    picGroup: DevicePicGroup,
    private val categorys: Array<String>?,
    private val subCategorys : Array<String>?,
    private val models: Array<String>?,
) : IDeviceModel {
    /**
     * Entries are searched in declaration order and the first hit wins. For example, the model
     * "DS-K1T671MF" contains "DS-K1T671", so it resolves to PASSWORD_FREE_ENTRANCE_DOOR before any
     * sub-category is checked.
     */
    ALARM_HOST(DevicePicGroup.ALARM_HOST, null, arrayOf("SCP"), null),
    AXIOM(DevicePicGroup.ALARM_HOST,  null,  null, arrayOf("DS-PWA32-H", "DS-PWA32-L")),
    AXIOM_HYBRID(DevicePicGroup.ALARM_HOST,  null, arrayOf("SCPPHA"), null),
    VIS(DevicePicGroup.VIS,  null, arrayOf("VIS"), null),
    DISTRIBUTION_ENTRANCE_DOOR(DevicePicGroup.ENTRANCE_DOOR, null, null, arrayOf("DS-K1T8003", "DS-K1T804")),
    PASSWORD_FREE_ENTRANCE_DOOR(DevicePicGroup.ENTRANCE_DOOR, null, null, arrayOf("DS-K1T331", "DS-K1T671", "DS-K1T931","DS-K1T341","DS-K1T672","DS-K1T642")),
    /**
     * Sub-categories are compared with equals, not contains, so only a sub-category that is
     * exactly "DS-K" (any case) matches here.
     */
    ENTRANCE_DOOR(DevicePicGroup.ENTRANCE_DOOR,  null, arrayOf("DS-K",), null),
    DOORBELL(DevicePicGroup.DOORBELL,  null, arrayOf("DoorBell"), null),
    GEN2_DOORBELL(DevicePicGroup.DOORBELL,null,null,arrayOf("DS-KB8103-WIP")),
    DB1(DevicePicGroup.DOORBELL,null, arrayOf("DB1"), arrayOf("CS-DB1")),
    WIRELESS_DOORBELL(DevicePicGroup.DOORBELL, arrayOf(DeviceCategory.WIRELESS_DOORBELL),null, arrayOf("NDB313-W", "DB313W", "DS-HD1")),

    W2S(DevicePicGroup.W2S,  null, arrayOf("W2S"), arrayOf("CS-W2S")),
    IPC(DevicePicGroup.IPC,  arrayOf(DeviceCategory.HKIPC),arrayOf("HIKIPC"), null),
    DVR(DevicePicGroup.DVR,  arrayOf(DeviceCategory.HKDVR),arrayOf("HIKDVR"), null),
    NVR(DevicePicGroup.DVR,  arrayOf(DeviceCategory.HKNVR),arrayOf("HIKNVR"), null),
    OBLATIX_LC1(DevicePicGroup.OBLATIX_LC1,  null, arrayOf("LC1","NLC101-W"), arrayOf("CS-LC1-A0-1B2WPFRL","NLC101-W")),
    EVBEZA(DevicePicGroup.EVBEZA,  null, null, arrayOf("evbeza")),
    OBLATIX_C6N(DevicePicGroup.IPC,  null, null, arrayOf("IPC-P220","DS-2CV2Q21FD-IDW","IPC-P120")),
    /**
     * OTHER has no keys, so it is only reached through the channel-count fallback with
     * channelNumber 0.
     */
    OTHER(DevicePicGroup.OTHER,  null, null, null)
    ;

    /**
     * The picture ids are copied from picGroup at construction; picGroup itself is not kept as a
     * property.
     */
    val drawable1ResId = picGroup.drawable1ResId
    val drawable2ResId = picGroup.drawable2ResId
    val detailDrawableResId = picGroup.detailDrawableResId

    companion object {
        /**
         * Cache keyed by device serial. This private map is only written and never cleared, so a
         * serial keeps its first result.
         */
        private val map = HashMap<String, DeviceModel>()

        @JvmStatic
        fun getDeviceModel(deviceInfo: DeviceInfo): DeviceModel {
            return getDeviceModel(deviceInfo.deviceSerial, deviceInfo.deviceCategory, deviceInfo.deviceSubCategory,
                                  deviceInfo.deviceType, deviceInfo.channelNumber)
        }

        @JvmStatic
        fun getDeviceModel(searchDeviceInfo: SearchDeviceInfo): DeviceModel {
            // The cache key here is subSerial, so it shares entries with the other overloads only
            // when the same serial string is used.
            return getDeviceModel(searchDeviceInfo.subSerial, searchDeviceInfo.deviceCategory, searchDeviceInfo.deviceSubCategory,
                                  searchDeviceInfo.model, searchDeviceInfo.availableChannelCount)
        }

        @JvmStatic
        fun getDeviceModel(deviceSerial: String, model: String?): DeviceModel {
            // Category and sub-category are null and the channel count is 0, so a model string
            // that matches nothing yields OTHER.
            return getDeviceModel(deviceSerial, null, null, model, 0)
        }

        // Lookup order: model, sub category, category, then channel count; results are cached per serial
        private fun getDeviceModel(deviceSerial: String, category: String?, subCategory: String?,
                                   type: String?, channelNumber: Int): DeviceModel {
            // A cache hit returns before any of the other arguments are looked at.
            val m = map[deviceSerial]
            if (m != null) {
                return m
            }
            // A null type becomes an empty string, which skips the model substring check.
            val model = type ?: ""

            val model1 =
                (if (model.isNotEmpty()) values().find { it.models?.any { it1 -> model.contains(it1, true) } == true } else null)
                    ?: (if (!TextUtils.isEmpty(subCategory)) values().find {
                        // String?.equals is null-safe, and the isEmpty guard above already
                        // excludes a null or empty sub-category.
                        it.subCategorys?.any { it1 -> subCategory.equals(it1, true) } == true
                    } else null)
                    ?: (if (!TextUtils.isEmpty(category)) values().find {
                        it.categorys?.any { it1 -> category.equals(it1, true) } == true
                    } else null)
                    ?: when (channelNumber) {
                        0 -> OTHER
                        1 -> IPC
                        else -> when((DeviceManager.getDevice<DeviceInfoExt>(deviceSerial).local())?.let { it.deviceSupport.supportRelatedDevice }){
                            0-> IPC
                            1-> NVR
                            4-> DVR
                            else -> DVR
                        }
                    }

            // OTHER is cached too, so a serial first resolved with no usable data stays OTHER.
            map[deviceSerial] = model1
            return model1
        }
    }
}
