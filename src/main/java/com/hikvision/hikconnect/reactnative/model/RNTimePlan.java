package com.hikvision.hikconnect.reactnative.model;

import com.oblatix.devicemgr.model.filter.timeplan.TimePlan;

/**
 * Bridge-side copy of TimePlan: a span of a day, from beginTime to endTime ("HH:mm").
 */
public class RNTimePlan {
    String beginTime;
    String endTime;

    public RNTimePlan() {}

    public RNTimePlan(TimePlan timePlan) {
        beginTime = timePlan.getBeginTime();
        endTime = timePlan.getEndTime();
    }

    public TimePlan toTimePlan() {
        TimePlan timePlan = new TimePlan();
        timePlan.setBeginTime(beginTime);
        timePlan.setEndTime(endTime);
        return timePlan;
    }
}
