package com.videogo.pre.http.bean.isapi;

/** The hub's alarm times, in seconds: the perimeter alarm delay and how long the sounder sounds. */
public class DeviceTimeInfo {
    public DeviceTime deviceTime;

    public static class DeviceTime {
        public Integer permeterDelayTime;
        public Integer sounderTime;
    }
}
