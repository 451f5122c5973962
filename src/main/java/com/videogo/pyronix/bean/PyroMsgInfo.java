/*
 * Holds one alarm panel message as stored on the phone and turns it into the AlarmLogInfoEx that
 * the message list shows. convertAlarmInfo takes the device serial and channel from the linked
 * camera when there is one. Otherwise it falls back to the panel id and channel 0.
 */
package com.videogo.pyronix.bean;

import com.videogo.alarm.AlarmLogInfoEx;

/** One alarm panel message kept on the phone (table pyromsg). */
public class PyroMsgInfo {
    /** The push message type of the alarm panel's messages. */
    public static final int MESSAGE_TYPE = 5;

    private int id;
    public String userName;
    private String panelId;
    private String areaName;
    private String eventDetail;
    private int isRead;
    private String time;
    private String inputName;
    private String deviceName;
    private int alarmType;
    public long msgId;
    /**
     * When this is null, convertAlarmInfo uses panelId and channel 0 instead.
     */
    public PyroIPCInfo ipcInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getEventDetail() {
        return eventDetail;
    }

    public void setEventDetail(String eventDetail) {
        this.eventDetail = eventDetail;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getInputName() {
        return inputName;
    }

    public void setInputName(String inputName) {
        this.inputName = inputName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    /** The message as an alarm of the message list: the panel, its linked camera, time and event. */
    public AlarmLogInfoEx convertAlarmInfo() {
        AlarmLogInfoEx alarm = new AlarmLogInfoEx();
        // The alarm is tagged with MESSAGE_TYPE (5), the panel push type, whatever value alarmType
        // holds.
        alarm.setMessageType(MESSAGE_TYPE);
        alarm.setAlarmType(alarmType);
        // For example, ipcInfo {deviceSerial "C1", channelNo 3} gives serial C1 and channel 3.
        // With ipcInfo null and panelId "P9", the alarm gets serial P9 and channel 0.
        alarm.setDeviceSerial(ipcInfo != null ? ipcInfo.deviceSerial : panelId);
        alarm.setChannelNo(ipcInfo != null ? ipcInfo.channelNo : 0);
        // The time string passes over unchanged, and no date parsing happens here.
        alarm.setAlarmOccurTime(time);
        alarm.setMessage(eventDetail);
        return alarm;
    }
}
