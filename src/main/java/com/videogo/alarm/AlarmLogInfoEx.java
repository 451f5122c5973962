package com.videogo.alarm;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.pyronix.bean.PyroMsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An alarm or another message as a push carries it or the cloud's message list holds it, handed
 * between screens as a Parcelable. Its time is the alarm's time.
 */
public class AlarmLogInfoEx extends AlarmLogInfo {

    private int messageType;
    private int subType;
    private int alarmType;
    private String message;
    /** The raw sound the push asks for, or empty. */
    private String sound;
    /** A call: its id, and 0 when the push carries the caller, so that none is asked of the cloud. */
    private String callId;
    private int previewType = 1;
    /** 1 once read. */
    public int isRead;
    /** Non-zero when the picture is encrypted with the device's password. */
    public int crypt;
    /** The pictures of alarms linked to this one (a face alarm's face), the first shown with it. */
    public List<AlarmLogInfoEx> relationAlarms;
    /** An alarm panel's push (type 5): the panel message it brings, which the phone keeps; not handed between screens. */
    public PyroMsgInfo pyroMsgInfo;

    public AlarmLogInfoEx() {
    }

    protected AlarmLogInfoEx(Parcel in) {
        super(in);
        messageType = in.readInt();
        subType = in.readInt();
        alarmType = in.readInt();
        message = in.readString();
        sound = in.readString();
        callId = in.readString();
        previewType = in.readInt();
        isRead = in.readInt();
        crypt = in.readInt();
        relationAlarms = in.createTypedArrayList(CREATOR);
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

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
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
        return alarmTime;
    }

    public void setAlarmOccurTime(String alarmOccurTime) {
        this.alarmTime = alarmOccurTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public int getPreviewType() {
        return previewType;
    }

    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }

    public boolean isEncrypted() {
        return crypt != 0;
    }

    public String getChecksum() {
        return checkSum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(messageType);
        dest.writeInt(subType);
        dest.writeInt(alarmType);
        dest.writeString(message);
        dest.writeString(sound);
        dest.writeString(callId);
        dest.writeInt(previewType);
        dest.writeInt(isRead);
        dest.writeInt(crypt);
        dest.writeTypedList(relationAlarms == null ? new ArrayList<>() : relationAlarms);
    }
}
