package com.hikvision.hikconnect.others;

import com.oblatix.devicemgr.DeviceManager;
import com.oblatix.devicemgr.data.datasource.DeviceRepository;
import com.oblatix.devicemgr.model.DeviceInfo;
import com.videogo.pre.model.camera.CameraInfoExt;
import com.videogo.pre.model.camera.SimpleDeviceCameraPair;
import com.videogo.pre.model.config.GrayConfigType;
import com.videogo.pre.model.device.DeviceInfoExt;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;

/** The account's devices and cameras as last loaded (the kept copy), for the camera lists. */
public final class CameraListUtils {

    private CameraListUtils() {
    }

    public static List<DeviceInfoExt> getDevices() {
        List<DeviceInfoExt> devices = new ArrayList<>();
        List<DeviceInfo> kept = DeviceRepository.INSTANCE.getDeviceInfo().local();
        if (kept != null) {
            for (DeviceInfo info : kept) {
                DeviceInfoExt device = getDevice(info.getDeviceSerial());
                if (device != null) {
                    devices.add(device);
                }
            }
        }
        return devices;
    }

    public static List<DeviceInfoExt> getDeviceList() {
        return getDevices();
    }

    public static DeviceInfoExt getDevice(String deviceSerial) {
        return DeviceManager.<DeviceInfoExt>getDevice(deviceSerial).local();
    }

    public static DeviceInfoExt getDeviceInfoExt(String deviceSerial) {
        return getDevice(deviceSerial);
    }

    public static CameraInfoExt getCameraInfo(String deviceSerial, int channelNo) {
        DeviceInfoExt device = getDevice(deviceSerial);
        return device == null ? null : device.<CameraInfoExt>getCameraInfoExt(channelNo);
    }

    public static CameraInfoExt getCameraInfoExt(String deviceSerial, int channelNo) {
        return getCameraInfo(deviceSerial, channelNo);
    }

    public static List<CameraInfoExt> getCameraList() {
        List<CameraInfoExt> cameras = new ArrayList<>();
        for (DeviceInfoExt device : getDevices()) {
            cameras.addAll(device.<CameraInfoExt>getCameraInfoExts());
        }
        return cameras;
    }

    public static List<CameraInfoExt> getAllCameras() {
        return getCameraList();
    }

    /** The cloud channels whose device and camera are still the account's; local ones stay. */
    public static List<SimpleDeviceCameraPair> filterValidChannels(List<SimpleDeviceCameraPair> channels) {
        List<SimpleDeviceCameraPair> valid = new ArrayList<>();
        for (SimpleDeviceCameraPair pair : channels) {
            if (pair.isLocal() || getCameraInfo(pair.getDeviceSerial(), pair.getChannelNo()) != null) {
                valid.add(pair);
            }
        }
        return valid;
    }

    /** A survey is running when the cloud's survey switch holds its id. */
    public static boolean hasSurvey() {
        return GrayConfigType.QUESTION_SURVEY.get() != 0;
    }

    /** The running survey's page for the account's region. */
    public static String getSurveyUrl() {
        return "https://app.survey.example/news/frontend/inquir/index?id=" + GrayConfigType.QUESTION_SURVEY.get()
                + "&area_id=" + AccountManager.getAreaId() + "&lang_code=en";
    }
}
