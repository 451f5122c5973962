package com.hikvision.hikconnect.alarmhost.axiom.model

/** One row of a single-choice list. */
class CheckInfo(val displayName: String, var checked: Boolean)
