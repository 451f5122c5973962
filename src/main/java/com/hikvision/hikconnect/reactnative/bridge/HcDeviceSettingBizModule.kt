/*
 * Bridges device-setting actions from React Native into native code under the JS name
 * DeviceSettingBridge. Some methods copy a change the JS side has already made into the locally
 * cached DeviceInfoExt status, then post RefreshChannelListViewEvent so native lists reload.
 * Others make the change through DeviceSettingManager first and update the cache only after that
 * call returns. Promise-based methods answer with a map whose code is 1 on success. CAS and inner
 * SDK failures are resolved, not rejected, through handleErrorPromise with code 0 and the SDK
 * error code. Navigation methods get their services from ARouter and act only while a current
 * activity exists.
 */
package com.hikvision.hikconnect.reactnative.bridge

import android.app.Activity

import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.devicemgr.DeviceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.google.gson.reflect.TypeToken
import com.hikvision.hikconnect.reactnative.common.withInt
import com.hikvision.hikconnect.reactnative.common.withString
import com.hikvision.hikconnect.reactnative.model.RNSwitchStatusInfo
import com.hikvision.hikconnect.reactnative.model.RNTimePlanInfo
import com.videogo.arouter.DeviceSettingService
import com.videogo.arouter.reactnative.PIRSettingReactService
import com.videogo.eventbus.DeviceSettingInfoRefreshEvent
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.exception.CASClientSDKException
import com.videogo.exception.InnerException
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.util.JsonUtils

import org.greenrobot.eventbus.EventBus

import unnamed.DeviceSettingManager
import unnamed.Logger

/**
 * 设备设置模块相关 BizModule
 */
class HcDeviceSettingBizModule(reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext){
    /**
     * JavaScript reaches these methods through NativeModules under the string returned here.
     */
    override fun getName(): String {
        return "DeviceSettingBridge";
    }

    companion object {
        /**
         * Used as the Logger tag for every debug line this module writes.
         */
        const val TAG = "DeviceSettingBizModule";
    }

    /**
     * Writes the defence value into the cached device's globalStatus. If the serial is not cached,
     * nothing is saved, but the refresh event below is still posted.
     */
    @ReactMethod
    fun onAlertSwitchSuccess(defence: Int, deviceNo: String) {
        (DeviceManager.getDevice<DeviceInfoExt>(deviceNo).local() as DeviceInfoExt?)?.let { deviceInfoExt ->
            deviceInfoExt.statusInfo?.globalStatus = defence
            deviceInfoExt.statusInfo?.save()
        }
        EventBus.getDefault().post(RefreshChannelListViewEvent())
    }


    @ReactMethod
    fun onUpdateDefencePlan(
        defencePlanJson: String,
        deviceNo: String
    ) {
        // Parse errors are swallowed and leave this null, so a malformed plan saves nothing and
        // posts no refresh.
        var rnTimePlanInfo: RNTimePlanInfo? = null
        try {
            rnTimePlanInfo = JsonUtils.fromJson(defencePlanJson, RNTimePlanInfo::class.java)
        } catch (e: Exception) {
        }
        rnTimePlanInfo?.let {
            // toTimePlanInfo converts the bridge model into the persisted form before it is saved.
            rnTimePlanInfo.toTimePlanInfo().save();
            EventBus.getDefault().post(RefreshChannelListViewEvent());
        }
    }

    @ReactMethod
    fun onToMotionDrawScreen(deviceNo: String) {
        // Without a current activity there is nothing to start the screen from, so the call does
        // nothing; the sensitivity method below follows the same rule.
        currentActivity?.let {
            val deviceSettingService = ARouter.getInstance()
                .navigation(DeviceSettingService::class.java);
            // The settings service opens the motion area drawing under this name.
            deviceSettingService.openStorageSetting(it, deviceNo);
        }
    }

    @ReactMethod
    fun onToMotionSensivityScreen(deviceNo: String) {
        currentActivity?.let {
            val deviceSettingService = ARouter.getInstance()
                .navigation(DeviceSettingService::class.java);
            // The settings service opens the detection sensitivity under this name.
            deviceSettingService.openPasswordSetting(it, deviceNo);
        }
    }

    /**
     * Passes all four JS arguments unchanged to the PIR setting service, which starts the page
     * from the current activity.
     */
    @ReactMethod
    fun onToAreaPirSettingScreen(
        deviceSerial: String,
        chanelNo: Int,
        entryStr: String,
        pageFromFlag: Int
    ) {
        currentActivity?.let {
            val pirSettingReactService = ARouter.getInstance()
                .navigation(PIRSettingReactService::class.java);
            pirSettingReactService.startRnModulePIRSetting(
                it,
                deviceSerial,
                chanelNo,
                entryStr,
                pageFromFlag
            );
        }
    }

    @ReactMethod
    fun onSetSoundModeByNative(deviceNo: String, soundMode: Int, promise: Promise) {
        Logger.debug(TAG, "deviceNo:$deviceNo,soundMode:$soundMode")
        // A device missing from the local cache is the only case rejected before any SDK call.
        val deviceInfoExt = DeviceManager.getDevice<DeviceInfoExt>(deviceNo).local() as DeviceInfoExt?
        if (null == deviceInfoExt) {
            promise.reject(Exception("cant not find the device!"))
            return
        }
        try {
            // The device is changed first. The cached alarmSoundMode is written only if this call
            // returns without throwing, so a failure leaves the cache as it was.
            DeviceSettingManager.getInstance().setSoundMode(deviceInfoExt, soundMode)
            deviceInfoExt!!.statusInfo?.alarmSoundMode = soundMode
            deviceInfoExt!!.statusInfo?.save()
            // Success map example: mode 2 resolves as {code:1, errorCode:0, deviceNo,
            // soundMode:2}.
            val resultMap = Arguments.createMap()
                .withInt("code", 1)
                .withInt("errorCode", 0)
                .withString("deviceNo", deviceNo)
                .withInt("soundMode", soundMode)
            promise.resolve(resultMap)
            Logger.debug(TAG, "onSetSoundModeByNative() success!!")
        } catch (e: CASClientSDKException) {
            // CAS failures resolve with code 0 and also pass their error code to
            // handleDeviceNotOnline. InnerException resolves the same way without that check, and
            // any other exception rejects the promise.
            handleErrorPromise(promise, e.errorCode, deviceNo);
            handleDeviceNotOnline(deviceNo, e.errorCode);
        } catch (e: InnerException) {
            handleErrorPromise(promise, e.errorCode, deviceNo);
        } catch (e: Exception) {
            promise.reject(e)
        }
    }

    @ReactMethod
    fun setAlarmSettingStatusByCAS(
        deviceNo: String,
        channelNo: Int,
        defenceType: String,
        state: Int,
        promise: Promise
    ) {
        Logger.debug(TAG, "setAlarmSettingStatusByCAS()");
        try {
            // The remote change comes first. The cache's globalStatus takes the same state value
            // only after it succeeds, and a device missing from the cache does not fail the call.
            DeviceSettingManager.getInstance().setAlarmSettingStatus(deviceNo, channelNo, defenceType, state);
            (DeviceManager.getDevice<DeviceInfoExt>(deviceNo).local() as DeviceInfoExt?)?.let {
                it.statusInfo?.globalStatus = state;
                it.statusInfo?.save();
            }
            val resultMap = Arguments.createMap()
                .withInt("code", 1)
                .withInt("errorCode", 0)
                .withString("deviceNo", deviceNo)
                .withInt("state", state);
            promise.resolve(resultMap);
            // Both refresh events are posted after the promise resolves, and only on the success
            // path.
            EventBus.getDefault().post(RefreshChannelListViewEvent());
            EventBus.getDefault().post(DeviceSettingInfoRefreshEvent());
        } catch (e: CASClientSDKException) {
            // Kotlin tries catch clauses in order, so the specific SDK handlers must stay above
            // the general Exception clause or they would never run.
            handleErrorPromise(promise, e.errorCode, deviceNo);
            handleDeviceNotOnline(deviceNo, e.errorCode);
        } catch (e: InnerException) {
            handleErrorPromise(promise, e.errorCode, deviceNo);
        } catch (e: Exception) {
            promise.reject(e)
        }
    }

    /**
     * Only the CAS failure paths call this. Any other error code leaves the cached device
     * untouched.
     */
    private fun handleDeviceNotOnline(deviceNo: String, errorCode: Int) {
        if (errorCode == 380121) {
            (DeviceManager.getDevice<DeviceInfoExt>(deviceNo).local() as DeviceInfoExt?)?.let {
                it.deviceInfo.status = 0
                it.deviceInfo.save()
            }
        }
    }

    /**
     * Resolves instead of rejecting, so JS reads a failure from code 0 and errorCode. For example,
     * SDK error 380121 arrives as {code:0, errorCode:380121, deviceNo}.
     */
    private fun handleErrorPromise(
        promise: Promise, errorCode: Int, deviceNo: String
    ) {
        val resultMap: WritableMap = Arguments.createMap()
            .withInt("code", 0)
            .withInt("errorCode", errorCode)
            .withString("deviceNo", deviceNo)
        promise.resolve(resultMap)
    }

    @ReactMethod
    fun syncDeviceSwitches(deviceNo: String, switches: String) {

        Logger.debug(TAG, "deviceNo:$deviceNo, switches:$switches")
        // When the device is not cached, the method returns before setting any activity result or
        // posting any event.
        var deviceInfoExt = DeviceManager.getDevice<DeviceInfoExt>(deviceNo).local() as DeviceInfoExt?
        if (null == deviceInfoExt) {
            Logger.debug(TAG, "can not find the device for: $deviceNo")
            return
        }

        // An empty string keeps the existing switch list, but the activity result and refresh
        // event below still happen.
        if (switches.isNotEmpty()) {
            var rnswitchStatusInfoList: ArrayList<RNSwitchStatusInfo> =
                JsonUtils.fromJson(switches, object : TypeToken<ArrayList<RNSwitchStatusInfo>>() {}.type)
            // The whole list is replaced by the converted items, and each item is then saved on
            // its own.
            deviceInfoExt.setSwitchStatusInfos(
                rnswitchStatusInfoList.map { item -> item.toSwitchStatusInfo() })

            deviceInfoExt.switchStatusInfos?.forEach { switchStatusInfo ->
                switchStatusInfo.save()
            }
        }

        currentActivity?.let {
            // Sets the hosting activity's result to OK whenever the cached device exists, whether
            // or not switches were given.
            it.setResult(Activity.RESULT_OK);
        }
        EventBus.getDefault().post(RefreshChannelListViewEvent());
    }
}
