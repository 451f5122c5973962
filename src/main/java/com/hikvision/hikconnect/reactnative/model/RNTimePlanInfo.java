/*
 * Carries a defence time plan between TimePlanInfo and a plain object, and converts each nested
 * WeekPlan through RNWeekPlan in both directions. The constructor copies enable, channel and
 * serial and wraps every week plan; toTimePlanInfo rebuilds a TimePlanInfo that holds a RealmList
 * of converted week plans.
 */
package com.hikvision.hikconnect.reactnative.model;

import com.oblatix.devicemgr.model.filter.timeplan.TimePlanInfo;
import com.oblatix.devicemgr.model.filter.timeplan.TimePlanType;
import com.oblatix.devicemgr.model.filter.timeplan.WeekPlan;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class RNTimePlanInfo {
    private String subSerial;
    private int channelNo;
    private int enable;
    private List<RNWeekPlan> weekPlans;

    /**
     * Leaves weekPlans null, so a later toTimePlanInfo sets no week plans unless setWeekPlans is
     * called first.
     */
    public RNTimePlanInfo() {}

    public RNTimePlanInfo(TimePlanInfo timePlanInfo) {
        enable = timePlanInfo.getEnable();
        channelNo = timePlanInfo.getChannelNo();
        subSerial = timePlanInfo.getDeviceSerial();
        weekPlans = new ArrayList<>();
        // A null source list gives an empty list here, so the getter never returns null for
        // objects built this way.
        if (timePlanInfo.getWeekPlans() != null) {
            for (WeekPlan weekPlan : timePlanInfo.getWeekPlans()) {
                weekPlans.add(new RNWeekPlan(weekPlan));
            }
        }
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getSubSerial() {
        return subSerial;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public List<RNWeekPlan> getWeekPlans() {
        return weekPlans;
    }

    public void setWeekPlans(List<RNWeekPlan> weekPlans) {
        this.weekPlans = weekPlans;
    }

    public TimePlanInfo toTimePlanInfo() {
        TimePlanInfo info = new TimePlanInfo();
        info.setChannelNo(channelNo);
        info.setDeviceSerial(subSerial);
        info.setEnable(enable);
        // The constructor does not copy the source plan's type; the type is always written back as
        // the defence plan id.
        info.setType(TimePlanType.DEFENCE_PLAN.getId());
        if (weekPlans != null) {
            RealmList<WeekPlan> weekPlanRealmList = new RealmList<>();
            for (RNWeekPlan weekPlan : weekPlans) {
                weekPlanRealmList.add(weekPlan.toWeekPlan());
            }
            info.setWeekPlans(weekPlanRealmList);
        }
        return  info;
    }
}
