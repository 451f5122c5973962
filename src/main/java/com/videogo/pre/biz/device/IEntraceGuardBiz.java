/*
 * Declares the door station calls, each returning an RxJava Observable that carries the result or
 * the error.
 */
package com.videogo.pre.biz.device;

import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.pre.model.device.entracedoor.DoorAlarmInfo;

import java.util.Calendar;
import java.util.List;

import io.reactivex.Observable;
import kotlin.Unit;

/** Door station business: door password, open time, opening and closing, door state and door events. */
public interface IEntraceGuardBiz {

    /**
     * A Unit result carries no data; its emission only signals that the call succeeded.
     */
    Observable<Unit> validatePwd(String deviceSerial, String veriCode);

    Observable<Unit> setPassword(String deviceSerial, String veriCode, String password);

    Observable<Unit> setDoorTime(String deviceSerial, int doorOpenTime);

    Observable<Integer> operateDoor(String deviceSerial, int operate, String password);

    Observable<List<DoorAlarmDataInfo>> getAllDoorAlarmList(String deviceSerial, int maxResults);

    /**
     * Pages through the events between the two calendars, starting at searchResultPosition and
     * returning at most maxResults at a time.
     */
    Observable<DoorAlarmInfo> getDoorAlarmList(String deviceSerial, int searchResultPosition, int maxResults,
            Calendar startTime, Calendar stopTime, int logMajor, int logMinor);

    Observable<Integer> getDoorStatus(String deviceSerial);
}
