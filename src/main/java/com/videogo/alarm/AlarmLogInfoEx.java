package com.videogo.alarm;

import android.os.Parcel;
import android.os.Parcelable;

/** An alarm as a push notification carries it, handed between screens as a Parcelable. */
public class AlarmLogInfoEx implements Parcelable {

    private int messageType;
    private int alarmType;
    private String deviceSerial;
    private int channelNo;
    private String alarmOccurTime;
    private String message;

    public AlarmLogInfoEx() {
    }

    protected AlarmLogInfoEx(Parcel in) {
        messageType = in.readInt();
        alarmType = in.readInt();
        deviceSerial = in.readString();
        channelNo = in.readInt();
        alarmOccurTime = in.readString();
        message = in.readString();
    }

    public static final Creator<AlarmLogInfoEx> CREATOR = new Creator<AlarmLogInfoEx>() {
        @Override
        public AlarmLogInfoEx createFromParcel(Parcel in) {
            return new AlarmLogInfoEx(in);
        }

        @Override
        public AlarmLogInfoEx[] newArray(int size) {
            return new AlarmLogInfoEx[size];
        }
    };

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getAlarmOccurTime() {
        return alarmOccurTime;
    }

    public void setAlarmOccurTime(String alarmOccurTime) {
        this.alarmOccurTime = alarmOccurTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageType);
        dest.writeInt(alarmType);
        dest.writeString(deviceSerial);
        dest.writeInt(channelNo);
        dest.writeString(alarmOccurTime);
        dest.writeString(message);
    }
}
