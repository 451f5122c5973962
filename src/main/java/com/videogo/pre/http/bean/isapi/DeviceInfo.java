package com.videogo.pre.http.bean.isapi;

/** The hub's own description (GET /ISAPI/System/deviceInfo). */
public class DeviceInfo {
    public String deviceName;
    public String model;
    public String firmwareVersion;
    public LanguageType languageType;

    public static class LanguageType {
        public String value;
    }
}
