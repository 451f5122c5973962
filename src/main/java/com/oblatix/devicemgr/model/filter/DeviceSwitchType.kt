package com.oblatix.devicemgr.model.filter

/** A device's on/off switches that the app reads and sets: alarm reminders, light and sleep. */
enum class DeviceSwitchType {
    ALARM_REMIND_MODE,
    LIGHT,
    SLEEP
}
