package com.videogo.pre.http.bean.device.transmission.entraceguard;

import com.videogo.pre.model.device.entracedoor.SearchCondition;

/** A door station command that searches its event log. */
public class GetDoorAlarmListReq {

    public SearchCondition searchCondition;
}
