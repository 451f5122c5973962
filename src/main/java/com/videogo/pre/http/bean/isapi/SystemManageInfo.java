package com.videogo.pre.http.bean.isapi;

/** The hub's system options; a change sends only the options it sets. */
public class SystemManageInfo {
    public Manage manage;

    public static class Manage {
        public Boolean wirelessSuperVision;
        public Boolean zonesfaultArming;
        public Boolean systemfaultArming;
        public Boolean disableHostKey;
        public Boolean wordVoiceEnabled;
        public Boolean disArmAndClearAlarmVoicePrompt;
        public Integer sysVolume;
    }
}
