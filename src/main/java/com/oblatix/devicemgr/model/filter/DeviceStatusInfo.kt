package com.oblatix.devicemgr.model.filter

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.oblatix.devicemgr.data.datasource.StatusInfoRepository
import io.realm.annotations.PrimaryKey

/**
 * A part of a device that the cloud gives with it; the local copy keeps it by serial. Its
 * optional states come as JSON text and are read as [DeviceStatusOptionals].
 */
open class DeviceStatusInfo {
    @field:PrimaryKey
    var deviceSerial: String = ""

    @field:SerializedName("optionals")
    var optionalsJson: String? = null

    @Transient
    private var parsedOptionals: DeviceStatusOptionals? = null

    val optionals: DeviceStatusOptionals
        get() = parsedOptionals
            ?: (optionalsJson?.let { Gson().fromJson(it, DeviceStatusOptionals::class.java) } ?: DeviceStatusOptionals())
                .also { parsedOptionals = it }

    /** Keeps the states as they are now in the local copy. */
    fun save() {
        optionalsJson = Gson().toJson(optionals)
        StatusInfoRepository.saveStatusInfo(this).local()
    }
    /** The device's defence: 1 armed, 0 disarmed. */
    var globalStatus: Int = 0

    /** How the device sounds on an alarm (its alarm sound mode). */
    var alarmSoundMode: Int = 0

    /** The digest of the device's video password that the cloud keeps, when it keeps one. */
    var encryptPwd: String? = null

    /** 1 when the device encrypts its video with its video password, else 0. */
    var isEncrypt: Int = 0

    fun setIsEncrypt(isEncrypt: Int) {
        this.isEncrypt = isEncrypt
    }

    /** The state of each disk, in the order of its number: 0 normal, 1 unformatted, 2 faulty, 3 formatting, 9 asleep. */
    var diskStatus: String? = null

    /** The state of disk [index]; -1 when the device did not say. */
    fun getDiskState(index: Int): Int =
        diskStatus?.split(",")?.getOrNull(index)?.trim()?.toIntOrNull() ?: -1

    fun isDefenceOn(): Boolean = globalStatus == 1

    /** The recorder a camera records to, when it has one. */
    var superDeviceSerial: String? = null

    /** How many disks the device records to. */
    var diskNum: Int = 0

    val isNoDisk: Boolean
        get() = diskNum == 0
}
