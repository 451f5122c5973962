/*
 * Holds one device entry's display fields, type value and enabled and selected flags as mutable
 * fields exposed to Java.
 */
package com.hikvision.hikconnect.add.entity

import unnamed.R2

class BatchModel {
    @JvmField var deviceType = R2.color.c10
    @JvmField var deviceName = ""
    @JvmField var deviceSerial = ""
    @JvmField var deviceAddress = ""
    @JvmField var deviceModelName = ""
    @JvmField var enabled = false
    @JvmField var selected = false
}
