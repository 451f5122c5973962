package com.oblatix.devicemgr.model

import com.google.gson.annotations.SerializedName

/**
 * A device's capabilities, read from [DeviceInfo.supportExt]; 0 means not supported.
 */
class DeviceSupport {
    @SerializedName("support_related_device")
    var supportRelatedDevice: Int = 0

    /** 1 when the device records to the cloud, so its recordings can be played from there. */
    @SerializedName("support_cloud")
    var supportCloud: Int = 0

    /** The device's cloud storage: 0 needs a firmware update, 1 has a state at the cloud. */
    @SerializedName("support_cloud_version")
    var supportCloudVersion: Int = 0

    /** 1 when the device can reset its video password through the account. */
    @SerializedName("support_remote_auth_randcode")
    var supportRemoteAuthRandcode: Int = 0

    /** 1 when the device's video password can be changed as a safe password. */
    @SerializedName("support_change_safe_passwd")
    var supportChangeSafePasswd: Int = 0

    @SerializedName("support_unlock")
    var supportUnLock: Int = 0

    @SerializedName("support_disturb_mode")
    var supportDisturbMode: Int = 0

    @SerializedName("support_disturb_new_mode")
    var supportDisturbNewMode: Int = 0

    @SerializedName("support_motion_detection")
    var supportMotionDetection: Int = 0

    @SerializedName("support_defence_plan")
    var supportDefencePlan: Int = 0

    @SerializedName("support_sensibility_adjust")
    var supportSensibilityAdjust: Int = 0

    @SerializedName("support_protection_mode")
    var supportProtectionMode: Int = 0

    @SerializedName("support_alarm_voice")
    var supportAlarmVoice: Int = 0

    @SerializedName("support_pir_setting")
    var supportPirSetting: Int = 0

    /** 2 when the device flashes its light on an alarm. */
    @SerializedName("support_active_defense")
    var supportActiveDefense: Int = 0

    /** 1 when the device has a storage card or disk that it records to. */
    @SerializedName("support_disk")
    var supportDisk: Int = 0

    /** 1 when the device plays its recordings back faster or slower. */
    @SerializedName("support_replay_speed")
    var supportReplaySpeed: Int = 0

    /** 1 when the device plays back fast by skipping frames. */
    @SerializedName("support_quickplay_way")
    var supportQuickplayWay: Int = 0

    /** 1 when the device's recordings can be downloaded. */
    @SerializedName("support_replay_download")
    var supportReplayDownload: Int = 0

    /** 1 when the camera has a pan and tilt head that the app turns. */
    @SerializedName("support_ptz")
    var supportPtz: Int = 0

    /** The device's two-way talk: 0 none, 1 full duplex, 3 press to talk. */
    @SerializedName("support_talk")
    var supportTalk: Int = 0

    /** 1 when the app reaches the device by ISAPI through the cloud. */
    @SerializedName("support_isapi")
    var supportIsapi: Int = 0

    /** 1 when the device encrypts its video with a video password. */
    @SerializedName("support_encrypt")
    var supportEncrypt: Int = 0

    /** 1 when the device's time zone, summer time and date format can be set. */
    @SerializedName("support_timezone")
    var supportTimezone: Int = 0

    @SerializedName("support_sleep")
    var supportSleep: Int = 0

    /** 1 when the device can be armed and disarmed. */
    @SerializedName("support_defence")
    var supportDefence: Int = 0

    /** 1 when the device is reached by its own domain (DDNS) and ports. */
    @SerializedName("support_ddns")
    var supportDdns: Int = 0

    @SerializedName("support_call")
    var supportCall: Int = 0

    @SerializedName("support_doorbell_talk")
    var supportDoorbellTalk: Int = 0

    /** 1 when the device joins a Wi-Fi network. */
    @SerializedName("support_wifi")
    var supportWifi: Int = 0

    /** 1 when the device's alarms can also go to a linked line account. */
    @SerializedName("support_line")
    var supportLine: Int = 0

    /** 1 for an alarm hub of the newer protocol, which asks for a hub user first. */
    @SerializedName("support_new_protocol")
    var supportNewProtocol: Int = 0
}
