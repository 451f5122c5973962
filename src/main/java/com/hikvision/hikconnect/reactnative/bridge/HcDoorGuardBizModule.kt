/*
 * Exposes door-guard operations to React Native under the JS name DoorGuardBridge. Most methods
 * forward to EntranceGuardService or DeviceSettingService, looked up through ARouter, and use the
 * current activity when one exists. Network work runs as RxJava streams composed with
 * Utils.applySchedulers and reports back by promise: an authenticated request through
 * CaptureUploader, and a login probe through the HCNetSDK instance from AppManager. Door state
 * sent from JS is written into the cached DeviceInfoExt and announced with
 * RefreshChannelListViewEvent. A fingerprint check can gate the JS callback for supported devices.
 */
package com.hikvision.hikconnect.reactnative.bridge

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.devicemgr.DeviceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.hikvision.hikconnect.reactnative.R
import com.hikvision.hikconnect.reactnative.common.withInt
import com.hikvision.hikconnect.reactnative.common.withString
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30
import com.videogo.arouter.DeviceSettingService
import com.videogo.app.BaseActivity
import com.videogo.arouter.EntranceGuardService
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.pre.model.device.DeviceInfoExt

import io.reactivex.Observable
import io.reactivex.observers.DefaultObserver

import java.util.concurrent.Callable

import org.greenrobot.eventbus.EventBus

import unnamed.AppManager
import unnamed.CaptureUploader
import unnamed.FingerprintDialogs

/**
 * reactContext is kept as a property so it can serve as the fallback Context and the resource
 * source when no activity is present.
 */
class HcDoorGuardBizModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "DoorGuardBridge"
    }

    /**************************************门禁管理************************************/

    @ReactMethod
    fun gotoDeviceSetting(deviceSerial: String) {
        // Acts only when the serial resolves to a cached device, and the ?. on the navigation
        // result skips the call if no DeviceSettingService is returned.
        if ((DeviceManager.getDevice<DeviceInfoExt>(deviceSerial).local() as DeviceInfoExt?) != null) {
            ARouter.getInstance().navigation(DeviceSettingService::class.java)?.apply {
                removeDevice(deviceSerial)
            }
        }
    }

    @ReactMethod
    fun gotoEventListPage(deviceSerial: String, isillageEvent: Boolean) {
        // Hands the react application context, not an activity, to the service together with the
        // serial and the flag.
        ARouter.getInstance().navigation(EntranceGuardService::class.java).setDoorGuardSwitch(reactContext, deviceSerial, isillageEvent)
    }

    @ReactMethod
    fun showDoorOperateDialog(deviceSerial: String, state: Int, callback: Callback) {

        // React methods are not invoked on the main thread, so operateDoor is posted to the main
        // looper. currentActivity is read when the posted block runs, not when JS made the call.
        Handler(Looper.getMainLooper()).post{
            ARouter.getInstance().navigation(EntranceGuardService::class.java).operateDoor(currentActivity!!, deviceSerial, state, object : EntranceGuardService.DoorOperateCallback{
                override fun doorOperateCallback(isSuccess: Boolean) {
                    // The service's result reaches JS as a single boolean argument.
                    callback.invoke(isSuccess)
                }
            })
        }

    }

    @ReactMethod
    fun updateDoorGuardState(deviceSerial: String, state: Int){
        // Requires both the cached device and its statusInfo; otherwise nothing is saved and no
        // refresh is posted.
        var deviceInfo = DeviceManager.getDevice<DeviceInfoExt>(deviceSerial).local() as DeviceInfoExt?
        if (deviceInfo?.statusInfo != null) {
            deviceInfo.statusInfo!!.optionals.setAcsDoorStatus(state)
            deviceInfo.statusInfo!!.save()
            EventBus.getDefault().post(RefreshChannelListViewEvent())
        }
    }

    @ReactMethod
    fun abstractAuthRequest(ip: String, port: Int, url: String, username: String, password: String, body:String,method: String?, promise: Promise) {
        val mPassword: String = password
        // An emitted value resolves the promise as it is and an error rejects it. Completion is
        // ignored.
        CaptureUploader.authRequest(ip, port, url, username, mPassword, body, method, null).compose(com.videogo.util.Utils.applySchedulers()).subscribe(object : DefaultObserver<Any>() {
            override fun onNext(o: Any) {
                promise.resolve(o)
            }

            override fun onError(e: Throwable) {
                promise.reject(e)
            }

            override fun onComplete() {
            }
        })
    }

    @ReactMethod
    fun goToCapture(ip: String, port: Int, url: String, username: String, password: String, body: String){
        // Falls back to the react context when no activity is in front. goToPhotoAlbum below does
        // the same through sendDoorCommandSilently.
        ARouter.getInstance().navigation(EntranceGuardService::class.java).sendDoorCommand(ip,port, url, username,password,body, currentActivity ?: reactContext)
    }

    @ReactMethod
    fun goToPhotoAlbum(ip: String, port: Int, url: String, username: String, password: String, body: String){
        ARouter.getInstance().navigation(EntranceGuardService::class.java).sendDoorCommandSilently(ip,port, url, username,password,body, currentActivity ?: reactContext)
    }

    @ReactMethod
    fun loginDevice(ip: String, port: Int, username: String, password: String, promise: Promise){
        // defer postpones the blocking login until subscription, so it runs under the schedulers
        // composed below rather than on the calling thread.
        Observable.defer(Callable {
            val temp = NET_DVR_DEVICEINFO_V30()
            val userID = AppManager.getInstance().hcNetSdk.NET_DVR_Login_V30(ip, port, username, password, temp)
            // A non-negative user ID means the login worked. The session is closed at once, so the
            // method only checks whether the address and credentials are accepted.
            if (userID >= 0) {
                //登录成功
                AppManager.getInstance().hcNetSdk.NET_DVR_Logout_V30(userID)
            }
            Observable.just(userID)
        }).compose(com.videogo.util.Utils.applySchedulers()).subscribe(object : DefaultObserver<Int>() {
            override fun onNext(t: Int) {
                val resultMap: WritableMap
                // Here code 0 means success and 1 means failure, with des left empty. For example,
                // userID 0 gives {code:0, des:""} and -1 gives {code:1, des:""}.
                if (t >= 0) {
                    resultMap = Arguments.createMap()
                        .withInt("code", 0)
                        .withString("des", "")
                } else {
                    resultMap = Arguments.createMap()
                        .withInt("code", 1)
                        .withString("des", "")
                }
                promise.resolve(resultMap)
            }

            override fun onError(e: Throwable) {
                // Errors are resolved rather than rejected, with the localized operational-failure
                // text in des, so JS always receives a map.
                val stringId = reactContext.getResources().getString(R.string.hc_public_operational_fail)
                val resultMap = Arguments.createMap()
                    .withInt("code", 1)
                    .withString("des", stringId)
                promise.resolve(resultMap)
            }

            override fun onComplete() {
            }
        })
    }
    /***
     * 生物识别
     */
    @ReactMethod
    fun biologicalCertification(deviceSerial: String, callback: Callback){
        // Devices the service reports as unsupported skip the fingerprint step and get true at
        // once.
        val supportDoor = ARouter.getInstance().navigation(EntranceGuardService::class.java).isDoorGuardSupported(deviceSerial)
        if(supportDoor){
            // The auth callback is built on the current activity. JS is answered only from
            // onAuthenticationSucceeded, which cancels the running authentication before passing
            // true.
            FingerprintDialogs.registerCallback(object : FingerprintDialogs.FingerprintAuthCallback(currentActivity as Context, 3){
                override fun onNoEnrolledFingerprints() {
                    super.onNoEnrolledFingerprints()
                }
                override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                    FingerprintDialogs.cancelAuthentication()
                    callback.invoke(true)
                }
            })

        } else {
            callback.invoke(true)
        }
    }

    @ReactMethod
    fun operateDoorComplete(deviceSerial : String,result :Boolean){
        // Closes the door-guard flow for the serial only while an activity is present.
        currentActivity?.let {
            ARouter.getInstance().navigation(EntranceGuardService::class.java).closeDoorGuard(currentActivity!!, deviceSerial)
        }
    }

    /**
     * The dialog is shown only when the current activity is a BaseActivity; otherwise the call
     * does nothing. dismissWaitingDialog follows the same rule.
     */
    @ReactMethod
    fun showWaitingDialog() {
        (currentActivity as? BaseActivity)?.showWaitingDialog()
    }

    @ReactMethod
    fun dismissWaitingDialog() {
        (currentActivity as? BaseActivity)?.dismissWaitingDialog()
    }

    @ReactMethod
    fun showToast(desc: String){
        // Shows the toast through the react application context rather than through an activity.
        com.videogo.util.Utils.showToast(reactContext, desc)
    }


}
