package com.videogo.pre.http.bean.isapi;

/** Which configuration pages the hub has. */
public class ConfigCapResp {
    public boolean isSptRegisterMode;
    public boolean isSptEventRecord;
    public boolean isSptzoneAlarmTimeFilter;
}
