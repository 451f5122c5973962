package com.oblatix.devicemgr.model.filter

/**
 * A device's on/off switches that the app reads and sets: alarm reminders, light and sleep, the
 * infrared light, sound recording, voice prompts and doorbell calls; [type] is the cloud's number.
 */
enum class DeviceSwitchType(val type: Int) {
    ALARM_REMIND_MODE(1),
    LIGHT(2),
    SLEEP(3),
    INFRARED(4),
    SOUND_COLLECT(5),
    VOICE_PROMPT(6),
    RECEIVE_DOORBELL(7)
}
