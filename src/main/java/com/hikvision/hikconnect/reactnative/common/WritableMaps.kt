package com.hikvision.hikconnect.reactnative.common

import com.facebook.react.bridge.WritableMap

/** Puts the value and gives the map back, so that a result map is written as one chain. */
fun WritableMap.withInt(key: String, value: Int): WritableMap {
    putInt(key, value)
    return this
}

fun WritableMap.withString(key: String, value: String): WritableMap {
    putString(key, value)
    return this
}
