package com.oblatix.devicemgr.model.filter.timeplan

import com.oblatix.devicemgr.data.datasource.DeviceRepository
import io.realm.RealmList
import io.realm.annotations.PrimaryKey

/**
 * A device channel's weekly plan of one [TimePlanType] (its [type] is the type's id); the local
 * copy keeps it by serial, channel and type.
 */
open class TimePlanInfo() {
    @field:PrimaryKey
    var deviceSerial: String = ""

    @field:PrimaryKey
    var channelNo: Int = 0

    @field:PrimaryKey
    var type: Int = 0

    /** 1 when the plan is in force. */
    var enable: Int = 0

    var weekPlans: RealmList<WeekPlan>? = null

    constructor(deviceSerial: String, channelNo: Int, type: TimePlanType) : this() {
        this.deviceSerial = deviceSerial
        this.channelNo = channelNo
        this.type = type.id
    }

    /** Keeps the plan as it is now in the local copy. */
    fun save() {
        DeviceRepository.session().dao(TimePlanInfo::class.java).insertOrUpdate(this)
    }
}
