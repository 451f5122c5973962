package com.videogo.pre.biz.device;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.DeviceResetPwdCode;
import com.videogo.pre.http.bean.device.QueryMotionDetectAreaResp;

import io.reactivex.Observable;

/** Device business: names, camera visibility, motion detection area and the config password reset code. */
public interface IDeviceBiz {

    Observable<QueryMotionDetectAreaResp> queryMotionDetectArea(String deviceSerial, int channelNo);

    Observable<BaseResp> configMotionDetectArea(String deviceSerial, int channelNo, int width, int height, String area);

    /** Renames the device and its channels ("channel#name" entries joined by commas); gives the channel names sent. */
    Observable<String> batchUpdateName(String deviceName, String deviceSerial, String channelNames);

    Observable<BaseResp> setCameraVisible(String deviceSerial, int channelNo, int visible);

    Observable<DeviceResetPwdCode> getDevConfigPwdResetCode(String source);
}
