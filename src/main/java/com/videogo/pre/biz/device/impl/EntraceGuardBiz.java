/*
 * Sends access-control commands and queries to a device through DeviceApi's generic transmit call.
 * A request bean is serialized to JSON and posted with the device serial. The reply's data string
 * is parsed into a method-specific response, and a nested Observable turns that response into one
 * emitted value or an error. Password, door-time and door commands fail with AlarmHostException
 * carrying errCode, while the alarm-list and status queries fail with a bare Exception.
 * operateDoor chains into getDoorStatus after a one-second pause, so a successful command yields
 * the new magnetic status, and getDoorStatus also stores that status locally and posts a refresh
 * event.
 */
package com.videogo.pre.biz.device.impl;

import com.oblatix.devicemgr.data.datasource.StatusInfoRepository;
import com.oblatix.devicemgr.model.filter.DeviceStatusInfo;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.exception.AlarmHostException;
import com.videogo.pre.biz.device.IEntraceGuardBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.transmission.entraceguard.DoorControlReq;
import com.videogo.pre.http.bean.device.transmission.entraceguard.DoorControlResp;
import com.videogo.pre.http.bean.device.transmission.entraceguard.DoorTimeOperateReq;
import com.videogo.pre.http.bean.device.transmission.entraceguard.DoorTimeOperateResp;
import com.videogo.pre.http.bean.device.transmission.entraceguard.GetDoorAlarmListReq;
import com.videogo.pre.http.bean.device.transmission.entraceguard.GetDoorAlarmListResp;
import com.videogo.pre.http.bean.device.transmission.entraceguard.GetDoorStatusReq;
import com.videogo.pre.http.bean.device.transmission.entraceguard.GetDoorStatusResp;
import com.videogo.pre.http.bean.device.transmission.entraceguard.PasswordOperateReq;
import com.videogo.pre.http.bean.device.transmission.entraceguard.PasswordOperateResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.pre.model.device.entracedoor.DoorAlarmInfo;
import com.videogo.pre.model.device.entracedoor.SearchCondition;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DefaultObserver;

import java.util.Calendar;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import unnamed.LocalInfo;
import unnamed.RxMapper;
import unnamed.RxSource;

public class EntraceGuardBiz implements IEntraceGuardBiz {
    /**
     * Checks a verification code on the device with operate code 2 and only veriCode set. It emits
     * one Unit when errCode is 1 and otherwise fails with AlarmHostException(errCode).
     */
    @Override
    public Observable<Unit> validatePwd(String deviceSerial, String veriCode) {
        DeviceApi deviceApi = RetrofitFactory.getPrimaryRetrofit().create(DeviceApi.class);
        PasswordOperateReq req = new PasswordOperateReq();
        req.veriCode = veriCode;
        req.operate = 2;
        // The device's answer arrives as a JSON string in the transmit reply's data field and is
        // parsed before the code check. Passing false to flatMap means an inner error is not held
        // back until other sources finish.
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .map((RxMapper<TransmissionResp, PasswordOperateResp>) baseResp ->
                        JsonUtils.fromJson(baseResp.data, PasswordOperateResp.class))
                .flatMap(response ->
                        Observable.create((RxSource<Unit>) emitter -> {
                            if (response.errCode == 1) {
                                emitter.onNext(Unit.INSTANCE);
                            } else {
                                emitter.onError(new AlarmHostException(response.errCode));
                            }
                            // RxJava's create emitter ignores onComplete once onError has been
                            // sent, so a failure ends the stream with the error alone.
                            emitter.onComplete();
                        }), false
                );
    }

    /**
     * Same flow as validatePwd, but with operate code 1 and both the new password and the
     * verification code in the request; success is again errCode 1.
     */
    @Override
    public Observable<Unit> setPassword(String deviceSerial, String veriCode, String password) {
        DeviceApi deviceApi = RetrofitFactory.getPrimaryRetrofit().create(DeviceApi.class);
        PasswordOperateReq req = new PasswordOperateReq();
        req.password = password;
        req.veriCode = veriCode;
        req.operate = 1;
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .map((RxMapper<TransmissionResp, PasswordOperateResp>) baseResp ->
                        JsonUtils.fromJson(baseResp.data, PasswordOperateResp.class))
                .flatMap(response ->
                        Observable.create((RxSource<Unit>) emitter -> {
                            if (response.errCode == 1) {
                                emitter.onNext(Unit.INSTANCE);
                            } else {
                                emitter.onError(new AlarmHostException(response.errCode));
                            }
                            emitter.onComplete();
                        }), false
                );
    }

    /**
     * Sends doorOpenTime with operate code 1, copied as given with no range check in this method,
     * and emits Unit on errCode 1.
     */
    @Override
    public Observable<Unit> setDoorTime(String deviceSerial,  int doorOpenTime) {
        DeviceApi deviceApi = RetrofitFactory.getPrimaryRetrofit().create(DeviceApi.class);
        DoorTimeOperateReq req = new DoorTimeOperateReq();
        req.doorOpenTime = doorOpenTime;
        req.operate = 1;
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .map((RxMapper<TransmissionResp, DoorTimeOperateResp>) transmissionResp ->
                        JsonUtils.fromJson(transmissionResp.data, DoorTimeOperateResp.class))
                .flatMap(response ->
                        Observable.create((RxSource<Unit>) emitter -> {
                            if (response.errCode == 1) {
                                emitter.onNext(Unit.INSTANCE);
                            } else {
                                emitter.onError(new AlarmHostException(response.errCode));
                            }
                            emitter.onComplete();
                        }), false
                );
    }

    /**
     * Runs a door command and, when errCode is 1, emits the magnetic status read one second later
     * instead of Unit.
     */
    @Override
    public Observable<Integer> operateDoor(String deviceSerial,  int operate, String password) {
        DeviceApi deviceApi = RetrofitFactory.getPrimaryRetrofit().create(DeviceApi.class);
        DoorControlReq req = new DoorControlReq();
        // the operate value is given as binary digits
        String opt = String.valueOf(operate);
        // The decimal digits of operate are read as a binary number, so operate 101 becomes "101"
        // and is sent as 5, and 11 is sent as 3. A digit other than 0 or 1, such as 12, makes
        // parseInt throw NumberFormatException right here, before any Observable is returned.
        req.operate = Integer.parseInt(opt,2);
        req.password = password;
        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .map((RxMapper<TransmissionResp, DoorControlResp>) transmissionResp ->
                        JsonUtils.fromJson(transmissionResp.data, DoorControlResp.class))
                .flatMap(response ->
                        Observable.create((RxSource<Integer>) emitter -> {
                            if (response.errCode == 1) {
                                // wait before querying the door status
                                try {
                                    // The sleep blocks the thread running this emitter for one
                                    // second. An interrupt only prints the stack trace, and the
                                    // status query still runs.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // The status query's value, error and completion are forwarded
                                // into this emitter, so the local status save and refresh event
                                // done in getDoorStatus also happen as part of a successful door
                                // command.
                                getDoorStatus(deviceSerial).subscribe(new DefaultObserver<Integer>() {
                                    @Override
                                    public void onNext(Integer status) {
                                        emitter.onNext(status);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        emitter.onError(e);
                                    }

                                    @Override
                                    public void onComplete() {
                                        emitter.onComplete();
                                    }
                                });
                            } else {
                                // This branch does not call onComplete; the error alone ends the
                                // stream.
                                emitter.onError(new AlarmHostException(response.errCode));
                            }
                        }), false
                );
    }

    /**
     * Returns only the log entry list from one alarm-log search covering the current year so far,
     * at search position 0 with logMajor and logMinor 0.
     */
    @Override
    public Observable<List<DoorAlarmDataInfo>> getAllDoorAlarmList(String deviceSerial, int maxResults) {
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        // Only DAY_OF_YEAR is reset, so the hour, minute and second of now are kept. A call at
        // 14:30 starts the search at 14:30 on the first day of this year, while endCalendar stays
        // at now.
        startCalendar.set(Calendar.DAY_OF_YEAR, 1);
        return getDoorAlarmList(deviceSerial, 0, maxResults, startCalendar, endCalendar, 0, 0)
                .map((RxMapper<DoorAlarmInfo, List<DoorAlarmDataInfo>>) doorAlarmInfo -> doorAlarmInfo.logDataList);
    }

    /**
     * Runs one alarm-log search, copying searchResultPosition, maxResults, logMajor and logMinor
     * unchanged into the SearchCondition along with the formatted time range and the search ID
     * read from the LocalInfo singleton at each call.
     */
    @Override
    public Observable<DoorAlarmInfo> getDoorAlarmList(String deviceSerial,  int searchResultPosition, int maxResults, Calendar startTime, Calendar stopTime, int logMajor, int logMinor) {
        // Both bounds are turned into text by DateTimeUtil.formatTime from their epoch
        // milliseconds, so only the instant each Calendar holds is used.
        String startTimeList = DateTimeUtil.formatTime(startTime.getTimeInMillis());
        String stopTimeList = DateTimeUtil.formatTime(stopTime.getTimeInMillis());
        DeviceApi deviceApi = RetrofitFactory.getPrimaryRetrofit().create(DeviceApi.class);
        GetDoorAlarmListReq req = new GetDoorAlarmListReq();
        SearchCondition condition = new SearchCondition();
        condition.searchID = LocalInfo.getInstance().getSearchId();
        condition.logMajor = logMajor;
        condition.logMinor = logMinor;
        condition.maxResults = maxResults;
        condition.startTime = startTimeList;
        condition.endTime = stopTimeList;
        condition.searchResultPosition = searchResultPosition;
        req.searchCondition = condition;

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .map((RxMapper<TransmissionResp, GetDoorAlarmListResp>) transmissionResp ->
                        JsonUtils.fromJson(transmissionResp.data, GetDoorAlarmListResp.class))
                .flatMap(response ->
                        Observable.create((RxSource<DoorAlarmInfo>) emitter -> {
                            // Success is judged from the log result itself: it must be present and
                            // its response status must equal the string "true". This reply has no
                            // numeric code, so failure gives a plain Exception with no message.
                            if (response.logInfo != null && response.logInfo.getResponseStatus().equals("true")){
                                emitter.onNext(response.logInfo);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Exception());
                            }
                        }), false
                );
    }

    /**
     * Reads the door's magnetic status with an empty GetDoorStatusReq. This reply uses errorCode,
     * and 0 means success, unlike errCode 1 in the command replies above.
     */
    @Override
    public Observable<Integer> getDoorStatus(String deviceSerial) {
        DeviceApi deviceApi = RetrofitFactory.getPrimaryRetrofit().create(DeviceApi.class);
        GetDoorStatusReq req = new GetDoorStatusReq();

        return deviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .map((RxMapper<TransmissionResp, GetDoorStatusResp>) transmissionResp ->
                        JsonUtils.fromJson(transmissionResp.data, GetDoorStatusResp.class))
                .flatMap(response ->
                        Observable.create((RxSource<Integer>) emitter -> {
                            if (response.errorCode == 0) {
                                // The locally stored status for this serial is updated only when
                                // one exists, but the magnetic status is emitted either way.
                                DeviceStatusInfo statusInfo = StatusInfoRepository.getStatusInfo(deviceSerial).local();
                                if (statusInfo != null){
                                    statusInfo.getOptionals().setAcsDoorStatus(response.magneticStatus);
                                    statusInfo.save();
                                    // The event is posted after save, so a subscriber that reloads
                                    // the stored status sees the new door value.
                                    EventBus.getDefault().post(new RefreshChannelListViewEvent());
                                }
                                emitter.onNext(response.magneticStatus);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Exception());
                            }
                        }), false
                );
    }
}
