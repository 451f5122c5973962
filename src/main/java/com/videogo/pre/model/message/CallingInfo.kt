package com.videogo.pre.model.message

import android.os.Parcel
import android.os.Parcelable

/**
 * A call from a doorbell or door station, as the cloud keeps it; handed to the call detail as a
 * Parcelable.
 */
class CallingInfo() : Parcelable {
    var callingId: String? = null
    var deviceSerial: String? = null
    var channelNo: Int = 0
    /** yyyy-MM-dd HH:mm:ss */
    var callingTime: String? = null
    var picUrl: String? = null
    var crypt: Int = 0
    var checksum: String? = null
    /** Who answered the call. */
    var hanlder: String? = null
    /** 0 until the user has looked at the call. */
    var msgStatus: Int = 0
    var callingStatus: Int = 0
    var customInfo: String? = null

    private constructor(parcel: Parcel) : this() {
        callingId = parcel.readString()
        deviceSerial = parcel.readString()
        channelNo = parcel.readInt()
        callingTime = parcel.readString()
        picUrl = parcel.readString()
        crypt = parcel.readInt()
        checksum = parcel.readString()
        hanlder = parcel.readString()
        msgStatus = parcel.readInt()
        callingStatus = parcel.readInt()
        customInfo = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(callingId)
        dest.writeString(deviceSerial)
        dest.writeInt(channelNo)
        dest.writeString(callingTime)
        dest.writeString(picUrl)
        dest.writeInt(crypt)
        dest.writeString(checksum)
        dest.writeString(hanlder)
        dest.writeInt(msgStatus)
        dest.writeInt(callingStatus)
        dest.writeString(customInfo)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CallingInfo> {
        override fun createFromParcel(parcel: Parcel): CallingInfo = CallingInfo(parcel)

        override fun newArray(size: Int): Array<CallingInfo?> = arrayOfNulls(size)
    }
}
