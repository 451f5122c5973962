package com.videogo.pre.http.bean.isapi;

/** Whether the hub's phone slots call, text, or both. */
public class MessageSendPhoneAdvancedCap {
    public PhoneAdvancedCap phoneAdvancedCap;

    public static class PhoneAdvancedCap {
        public Boolean messageEnabled;
        public Boolean callEnabled;
        public CallCap callCap;
    }

    public static class CallCap {
        /** The intervals between repeated calls for one zone's alarms that the hub offers. */
        public OptionNumberListResp zoneAlarmEventTimeIntervalFilterCfg;
    }
}
