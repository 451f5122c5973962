package com.oblatix.devicemgr.model.filter.timeplan

import io.realm.RealmList

/**
 * One day of a device's weekly plan and the spans of it that the plan covers. The day is kept by
 * name ("Monday" to "Sunday"); as a number it is 1 (Monday) to 7 (Sunday).
 */
open class WeekPlan {
    var weekDay: String = DAYS[0]

    var timePlan: RealmList<TimePlan>? = null

    fun getWeekDayInt(): Int = DAYS.indexOf(weekDay) + 1

    fun setWeekDay(day: Int) {
        weekDay = DAYS[day - 1]
    }

    companion object {
        private val DAYS = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")
    }
}
