package com.oblatix.devicemgr.model.filter;

/**
 * The optional states of a device: for a door station, its door (0 open, 1 closed, or -1 while
 * not yet read), whether a remote open password is set (1, 0, or -1 while not yet asked) and the
 * door's open time in seconds.
 */
public class DeviceStatusOptionals {

    private int acsDoorStatus = -1;
    private int acsPasswd = -1;
    private int acsOpenTime;

    /** The language the device speaks and shows. */
    private String language;
    /** The device's time zone code, date format, and summer time (1 on). */
    private int tzCode;
    private int timeFormat;
    private int daylightSavingTime;
    /** An alarm hub's: whether it follows the EN standard. */
    private boolean enVersion;
    /** How many seconds the alarm sounds; -1 when the device has no alarm sound. */
    private int warnToneDelayTime = -1;
    /** Whether the hub's keypad keys work (1) or not (0); -1 when it has none. */
    private int funcKeyEnable = -1;
    /** The brightness of the alarm light, 0 to 100; -1 when the device has none. */
    private int alarmLight = -1;

    /** When the device last came online, and the Wi-Fi network it is on. */
    private String onlineTime;
    private String wifiName;

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getTzCode() {
        return tzCode;
    }

    public void setTzCode(int tzCode) {
        this.tzCode = tzCode;
    }

    public int getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public boolean getEnVersion() {
        return enVersion;
    }

    public void setEnVersion(boolean enVersion) {
        this.enVersion = enVersion;
    }

    public int getDaylightSavingTime() {
        return daylightSavingTime;
    }

    public void setDaylightSavingTime(int daylightSavingTime) {
        this.daylightSavingTime = daylightSavingTime;
    }

    public int getWarnToneDelayTime() {
        return warnToneDelayTime;
    }

    public void setWarnToneDelayTime(int warnToneDelayTime) {
        this.warnToneDelayTime = warnToneDelayTime;
    }

    public int getFuncKeyEnable() {
        return funcKeyEnable;
    }

    public void setFuncKeyEnable(int funcKeyEnable) {
        this.funcKeyEnable = funcKeyEnable;
    }

    public int getAlarmLight() {
        return alarmLight;
    }

    public void setAlarmLight(int alarmLight) {
        this.alarmLight = alarmLight;
    }

    public int getAcsPasswd() {
        return acsPasswd;
    }

    public void setAcsPasswd(int acsPasswd) {
        this.acsPasswd = acsPasswd;
    }

    public int getAcsOpenTime() {
        return acsOpenTime;
    }

    public void setAcsOpenTime(int acsOpenTime) {
        this.acsOpenTime = acsOpenTime;
    }

    public int getAcsDoorStatus() {
        return acsDoorStatus;
    }

    public void setAcsDoorStatus(int acsDoorStatus) {
        this.acsDoorStatus = acsDoorStatus;
    }
}
