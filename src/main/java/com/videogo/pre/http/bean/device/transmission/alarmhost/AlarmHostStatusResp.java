package com.videogo.pre.http.bean.device.transmission.alarmhost;

import java.io.Serializable;
import java.util.List;

/** The alarm host's answer: errCode 1 is success; getStatus adds its subsystems, zones and delays (seconds). */
public class AlarmHostStatusResp {
    public int errCode;
    public List<SubSystem> subSystems;
    public List<Zone> zones;
    public int enterDelay;
    public int exitDelay;

    public static class SubSystem {
        public int id;
        public String name;
        /** 0 disarmed, 1 armed away, 2 armed stay. */
        public int defence;
        public boolean alarm;
    }

    public static class Zone implements Serializable {
        public int id;
        public String name;
        public int subSystem;
        public String zoneType;
        public String cameraSerial;
        public int channelNo;
    }
}
