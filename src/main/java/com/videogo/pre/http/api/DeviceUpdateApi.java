package com.videogo.pre.http.api;

import com.google.gson.JsonObject;
import com.videogo.pre.http.bean.device.update.DeviceUpdatePackageResp;

import retrofit2.http.GET;
import retrofit2.http.Path;

import unnamed.OblatixCall;

/**
 * 设备升级相关接口
 */
public interface DeviceUpdateApi {

    /**
     * 获取设备升级检查补丁包的接口
     *
     * @return DeviceUpdatePackageResp 设备升级检查补丁包信息
     */
    @GET("v3/packages/{firmwareCode}/{deviceSerial}")
    OblatixCall<DeviceUpdatePackageResp> getDeviceUpdatePackage(@Path("firmwareCode") String dev, @Path("deviceSerial") String deviceSerial);

    /**
     * 获取设备升级信息
     * @return 固件升级详情
     */
    @GET("http://update.example/public/DeviceUpdate.txt")
    OblatixCall<JsonObject> getDeviceUpdateInfo();
}
