package com.oblatix.devicemgr.model.filter.timeplan

/** The kinds of a device's weekly plan, by id: the defence plan arms the device in its spans. */
enum class TimePlanType(val id: Int) {
    DEFENCE_PLAN(1)
}
