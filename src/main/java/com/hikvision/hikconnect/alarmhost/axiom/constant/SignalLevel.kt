/*
 * Converts a numeric signal strength into one of five levels, each naming the drawable that shows
 * it.
 */
package com.hikvision.hikconnect.alarmhost.axiom.constant

import unnamed.R

/**
 * 信号强度等级
 */
enum class SignalLevel(val resId: Int) {
    NONE(R.drawable.signal_0),
    LEVEL_1(R.drawable.signal_1),
    LEVEL_2(R.drawable.signal_2),
    LEVEL_3(R.drawable.signal_34),
    LEVEL_4(R.drawable.signal_5);

    companion object {

        /**
         * 获取信号强度
         *
         * @param signalStrength 信号强度
         */
        fun fromSignalStrength(signalStrength: Int): SignalLevel {
            // Only an exact 0 gives NONE. Any other value up to 80, including negatives, gives
            // LEVEL_1. For example, 150 gives LEVEL_2, 200 gives LEVEL_3 and 201 gives LEVEL_4.
            return if (signalStrength == 0) {
                NONE
            } else if (signalStrength <= 80) {
                LEVEL_1
            } else if (signalStrength <= 160) {
                LEVEL_2
            } else if (signalStrength <= 200) {
                LEVEL_3
            } else {
                LEVEL_4
            }
        }
    }
}
