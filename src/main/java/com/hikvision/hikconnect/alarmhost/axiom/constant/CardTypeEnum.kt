/*
 * Lists the two card types, each tied to its display string resource.
 */
package com.hikvision.hikconnect.alarmhost.axiom.constant

import unnamed.R

/**
 * 卡类型
 */
enum class CardTypeEnum(val resId: Int) {
    operateCard(R.string.operate_card),
    patrolCard(R.string.patrol_card);
}
