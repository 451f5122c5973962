/*
 * Lists the kinds of rows the device-settings list can show.
 */
package com.hikvision.hikconnect.devicesetting.holder.common

enum class SettingType {
    TYPE_DEVICE_INFO, TYPE_AXIOM, TYPE_DEVICE_REPAIR,
    TYPE_IPC_LINK, TYPE_DEVICE_TIME, TYPE_LANGUAGE, TYPE_DOOR_OPEN,
    TYPE_ALARM_REMIND, TYPE_ENTRANCE_MODIFY_PASSWORD, TYPE_SOUND_COLLECT,
    TYPE_DEFENCE_PLAN, TYPE_SPEAK_MICRO_VOLUME, TYPE_NET_RECONFIG, TYPE_WIFI_STORAGE_VERSION,
    TYPE_VIDEO_ENTRY, TYPE_ONLINE_TIME, TYPE_INFRARED, TYPE_VOICE_PROMPT, TYPE_ALARM_DURATION,
    TYPE_FUNCKEY_ENABLE, TYPE_PORT_INFO, TYPE_REMOTE_CONFIG, TYPE_VIDEO_MODEL, TYPE_ADVANCE_LAN_SETTING,
    TYPE_DEVICE_TRANSFER, TYPE_CHIME_TYPE, TYPE_RECEIVE_DOOBELL, TYPE_INDICATOR_LIGHT, TYPE_DELETE_DEVICE,
    TYPE_DEVICE_SLEEP, TYPE_AXIOM_SHARE_DELETE, TYPE_BLANK, TYPE_LINE, TYPE_DVR_FACE_MANAGE, FINGER_PRINT,
    TYPE_LIGHT, TYPE_HIK_CONVERGENCE;

    companion object {
        /**
         * As a JvmField this is a plain mutable static field with no accessors. It starts empty,
         * so indexing it before something assigns it throws.
         */
        @JvmField
        var cacheValues: Array<SettingType> = emptyArray()
    }
}
