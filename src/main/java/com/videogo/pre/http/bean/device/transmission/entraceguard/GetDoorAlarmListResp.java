package com.videogo.pre.http.bean.device.transmission.entraceguard;

import com.videogo.pre.model.device.entracedoor.DoorAlarmInfo;

/** The door station's answer to an event log search. */
public class GetDoorAlarmListResp {

    public DoorAlarmInfo logInfo;
}
