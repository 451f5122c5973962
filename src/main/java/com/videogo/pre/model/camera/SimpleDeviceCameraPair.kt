/*
 * Names one camera by device serial and channel, with its database id, channel type and local
 * flag. It carries the camera between screens in a Parcel that writes and reads the five fields in
 * one fixed order.
 */
package com.videogo.pre.model.camera

import android.os.Parcel
import android.os.Parcelable

/** A camera named by its device and channel, as screens pass a selection of cameras between them. */
data class SimpleDeviceCameraPair(
    val deviceSerial: String,
    val deviceDbId: Long,
    val channelNo: Int,
    val channelType: Int,
    val isLocal: Boolean,
) : Parcelable {
    /**
     * Serial and channel only: deviceDbId becomes -1, channelType 0, and isLocal false.
     */
    constructor(deviceSerial: String, channelNo: Int) : this(deviceSerial, -1, channelNo, 0, false)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceSerial)
        dest.writeLong(deviceDbId)
        dest.writeInt(channelNo)
        dest.writeInt(channelType)
        // The Boolean goes as an int, 1 or 0, and createFromParcel reads it back at this same
        // position.
        dest.writeInt(if (isLocal) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SimpleDeviceCameraPair> {
            // The !! throws if the parcel holds a null serial.
            override fun createFromParcel(source: Parcel) = SimpleDeviceCameraPair(source.readString()!!,
                source.readLong(), source.readInt(), source.readInt(), source.readInt() == 1)

            override fun newArray(size: Int) = arrayOfNulls<SimpleDeviceCameraPair>(size)
        }
    }
}
