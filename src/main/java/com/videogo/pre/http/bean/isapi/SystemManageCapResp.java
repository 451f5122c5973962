/*
 * Each ManageCap flag tells whether the hub offers the option of the same name in
 * SystemManageInfo.Manage; sysVolume gives the volume's range.
 */
package com.videogo.pre.http.bean.isapi;

/** Which system options the hub has (GET .../systemManage/capabilities). */
public class SystemManageCapResp {
    public ManageCap manageCap;

    public static class ManageCap {
        public Boolean wirelessSuperVision;
        public Boolean zonesfaultArming;
        public Boolean systemfaultArming;
        public Boolean disableHostKey;
        public Boolean wordVoiceEnabled;
        public Boolean disArmAndClearAlarmVoicePrompt;
        public ZoneCapInfo.Range sysVolume;
    }
}
