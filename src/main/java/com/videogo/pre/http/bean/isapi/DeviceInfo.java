package com.videogo.pre.http.bean.isapi;

import java.util.List;

/** The hub's own description (GET /ISAPI/System/deviceInfo). */
public class DeviceInfo {
    public String deviceName;
    public String model;
    public String firmwareVersion;
    public LanguageType languageType;
    /** The languages the hub can speak. */
    public List<String> supportLanguages;

    public static class LanguageType {
        public String value;
    }
}
