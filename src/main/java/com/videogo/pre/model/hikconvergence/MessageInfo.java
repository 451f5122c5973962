package com.videogo.pre.model.hikconvergence;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A site message from the cloud: a site's request for device permissions or for its ownership. */
public class MessageInfo implements Parcelable {

    private String msgId;
    private String groupId;
    private String groupName;
    private String companyName;
    private String appKey;
    private String pushType;
    private String fromPhone;
    private String fromEmail;
    private boolean trustResource;
    private boolean transferOwner;
    private List<String> deviceNames = new ArrayList<>();

    public MessageInfo() {
    }

    protected MessageInfo(Parcel in) {
        msgId = in.readString();
        groupId = in.readString();
        groupName = in.readString();
        companyName = in.readString();
        appKey = in.readString();
        pushType = in.readString();
        fromPhone = in.readString();
        fromEmail = in.readString();
        trustResource = in.readByte() != 0;
        transferOwner = in.readByte() != 0;
        in.readStringList(deviceNames);
    }

    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel in) {
            return new MessageInfo(in);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(companyName);
        dest.writeString(appKey);
        dest.writeString(pushType);
        dest.writeString(fromPhone);
        dest.writeString(fromEmail);
        dest.writeByte((byte) (trustResource ? 1 : 0));
        dest.writeByte((byte) (transferOwner ? 1 : 0));
        dest.writeStringList(deviceNames);
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPushType() {
        return pushType;
    }

    public String getFromPhone() {
        return fromPhone;
    }

    public String getFromEmail() {
        return fromEmail;
    }

    public boolean isTrustResource() {
        return trustResource;
    }

    public boolean isTransferOwner() {
        return transferOwner;
    }

    public List<String> getDeviceNames() {
        return deviceNames;
    }
}
