package com.hikvision.hikconnect.alarmhost.axiom.model

/** One row of a subsystem pick list; the select-all row has id -1. */
class RelateSubsysInfo(
    val name: String,
    var checked: Boolean,
    val id: Int,
    val enabled: Boolean,
    val isSelectAll: Boolean = false
)
