/*
 * Maps IPC channel status names to the string resources shown for them, and looks a status up from
 * its name text.
 */
package com.hikvision.hikconnect.alarmhost.axiom.constant

import android.text.TextUtils
import unnamed.R

/**
 * IPC设备状态
 */
enum class ChannelStatusEnum(val resId: Int) {
    connect(R.string.internet_normal),
    overSysBandwidth(R.string.over_sys_band_width),
    domainError(R.string.domain_error),
    ipcStreamFail(R.string.ipc_stream_fail),
    connecting(R.string.connecting),
    chanNoError(R.string.chan_no_error),
    ipAddrConflictWithDev(R.string.ip_address_device_conflict),
    ipAddrConflicWithIpc(R.string.ip_address_ipc_conflict),
    errorUserNameOrPasswd(R.string.kNetDvrErrorPasswordError),
    netUnreachable(R.string.net_unreachable),
    unknownError(R.string.unknow_error),
    notExist(R.string.not_exist),
    ipcStreamTypeNotSupport(R.string.stream_not_support),
    ipcResolutionNotSupport(R.string.ipc_resolution_not_support),
    connectError(R.string.ipc_connect_fail);

    companion object {
        /**
         * Does a case-sensitive match of name against each constant's identifier; for example,
         * "connecting" returns connecting. TextUtils.equals accepts a null name, so null or
         * unknown input returns null instead of throwing as valueOf would.
         */
        fun fromName(name: String?): ChannelStatusEnum? {
            for (value in ChannelStatusEnum.values()) {
                if (TextUtils.equals(value.name, name)) {
                    return value
                }
            }
            return null
        }
    }
}
