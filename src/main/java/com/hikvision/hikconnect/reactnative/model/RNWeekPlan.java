/*
 * Converts one day of a time plan between WeekPlan and a plain object, turning each TimePlan into
 * an RNTimePlan and back; the day is held as the int from getWeekDayInt.
 */
package com.hikvision.hikconnect.reactnative.model;

import com.oblatix.devicemgr.model.filter.timeplan.TimePlan;
import com.oblatix.devicemgr.model.filter.timeplan.WeekPlan;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class RNWeekPlan {
    int weekDay;
    List<RNTimePlan> timePlan;

    public RNWeekPlan() {}

    public RNWeekPlan(WeekPlan weekPlan) {
        weekDay = weekPlan.getWeekDayInt();
        timePlan = new ArrayList<>();
        // A null time plan list becomes an empty list, so converting back yields an empty
        // RealmList rather than none.
        if (weekPlan.getTimePlan() != null) {
            for (TimePlan tmp : weekPlan.getTimePlan()) {
                timePlan.add(new RNTimePlan(tmp));
            }
        }
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public List<RNTimePlan> getTimePlan() {
        return timePlan;
    }

    public void setTimePlan(List<RNTimePlan> timePlan) {
        this.timePlan = timePlan;
    }

    public WeekPlan toWeekPlan() {
        WeekPlan weekPlan = new WeekPlan();
        weekPlan.setWeekDay(weekDay);
        // A null list, as after the no-arg constructor, leaves the WeekPlan's time plans unset.
        if (this.timePlan != null) {
            RealmList<TimePlan> timePlans = new RealmList<>();
            for (RNTimePlan timePlan : this.timePlan) {
                timePlans.add(timePlan.toTimePlan());
            }
            weekPlan.setTimePlan(timePlans);
        }
        return weekPlan;
    }

}
