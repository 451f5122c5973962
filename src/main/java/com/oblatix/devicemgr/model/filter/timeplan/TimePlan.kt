package com.oblatix.devicemgr.model.filter.timeplan

/** A span of a day in a device's weekly plan, from beginTime to endTime ("HH:mm", "24:00" the day's end). */
open class TimePlan {
    var beginTime: String = "00:00"

    var endTime: String = "24:00"
}
