package com.videogo.alarm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** An alarm of a camera at a time, as playback opens it. */
public class AlarmLogInfo implements Parcelable {

    public String deviceSerial;
    public int channelNo;
    public String alarmTime;
    /** The alarm's id in the cloud's message list; empty for a call's recording, which has none. */
    @SerializedName(value = "logId", alternate = {"alarmId"})
    public String logId = "";
    /** Where the alarm's picture loads from, and the twice-MD5 of the key it is encrypted with. */
    public String alarmPicUrl;
    public String checkSum;
    /** The camera an alarm hub's zone is linked to, whose recording shows the alarm. */
    public String linkedDeviceSerial;
    /** A face alarm's details, "|" separated: similarity (per mille) and the face box (left, top, height, width, per mille) from the third field on. */
    public String customerInfo;

    public AlarmLogInfo() {
    }

    protected AlarmLogInfo(Parcel in) {
        deviceSerial = in.readString();
        channelNo = in.readInt();
        alarmTime = in.readString();
        logId = in.readString();
        alarmPicUrl = in.readString();
        checkSum = in.readString();
        linkedDeviceSerial = in.readString();
        customerInfo = in.readString();
    }

    public static final Creator<AlarmLogInfo> CREATOR = new Creator<AlarmLogInfo>() {
        @Override
        public AlarmLogInfo createFromParcel(Parcel in) {
            return new AlarmLogInfo(in);
        }

        @Override
        public AlarmLogInfo[] newArray(int size) {
            return new AlarmLogInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerial);
        dest.writeInt(channelNo);
        dest.writeString(alarmTime);
        dest.writeString(logId);
        dest.writeString(alarmPicUrl);
        dest.writeString(checkSum);
        dest.writeString(linkedDeviceSerial);
        dest.writeString(customerInfo);
    }
}
