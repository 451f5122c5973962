package com.hikvision.hikconnect.alarmhost.axiom.model

/**
 * One page of the hub's main page: a subsystem's arm state and whether it is alarming, or (id -1)
 * all subsystems together, listed in subsysList.
 */
class SubsysStatusInfo(
    val id: Int,
    val name: String?,
    val armStatus: String?,
    val isAlarming: Boolean,
    val subsysList: List<SubsysStatusInfo>? = null
)
