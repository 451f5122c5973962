/*
 * Route-registered implementation of the entrance guard service that other modules call to reach
 * door-control screens and actions. Most methods only build an Intent carrying a device serial or
 * HTTP connection details and start an activity. The status-driven paths read acsDoorStatus and
 * choose between opening and closing. openDoorGuard splits by model: password-free doors pass
 * through an optional fingerprint prompt before the companion operateDoor sends the command, while
 * other models get EntranceDoorOperateDialog. DoorOperateCallbackAdapter bridges that dialog's
 * listener to the service's callback interface.
 */
package com.hikvision.hikconnect.entrance.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.devicemgr.DeviceManager
import com.hikvision.hikconnect.entrance.capture.EntranceAlbumActivity
import com.hikvision.hikconnect.entrance.capture.EntranceCaptureActivity
import com.hikvision.hikconnect.entrance.eventlist.EntranceEventListActivity
import com.hikvision.hikconnect.entrance.main.EntranceDoorOperateDialog
import com.hikvision.hikconnect.entrance.main.EntranceMainActivity
import com.hikvision.hikconnect.entrance.password.EntrancePwdOperateActivity
import com.videogo.arouter.EntranceGuardService
import com.videogo.arouter.reactnative.ReactNativeRouterService
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.category.DeviceModel
import unnamed.DoorControl
import unnamed.DoorStateHelper
import unnamed.FingerprintDialogs
import unnamed.PageTracker

/**
 * Registered under this path so callers resolve the service through ARouter rather than by class.
 */
@Route(path = "/entranceguard/service")
class EntranceGuardServiceImpl : EntranceGuardService {


    /**
     * No setup is needed because the service keeps no fields.
     */
    override fun init(context: Context) {
    }

    override fun openDoorGuardByDevice(context: Context, deviceId: String) {
        val intent = Intent(context, EntrancePwdOperateActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId)
        context.startActivity(intent)
    }

    override fun operateDoor(context: Context, deviceId: String, operateType: Int, callBack: EntranceGuardService.DoorOperateCallback?) {
        // The cast throws if local() does not return a DeviceInfoExt.
        val ext: DeviceInfoExt = DeviceManager.getDevice<DeviceInfoExt>(deviceId).local() as DeviceInfoExt
        val dialog = EntranceDoorOperateDialog(context, ext, operateType)
        // Wrapping callBack lets callers pass null, in which case the adapter reports nothing when
        // the door is operated.
        dialog.setOnDoorOperateListener(DoorOperateCallbackAdapter(callBack))
    }

    override fun setDoorGuardSwitch(context: Context, deviceId: String, isDefaultIllegal: Boolean) {
        val intent = Intent(context, EntranceEventListActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId)
        intent.putExtra("key_is_default_illegal_events", isDefaultIllegal)
        // NEW_TASK allows starting from a non-activity context; the other intent-starting methods
        // here omit it, so they expect an activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * This method and sendDoorCommandSilently put the same six extras and differ only in the
     * activity they start.
     */
    override fun sendDoorCommand(ip: String, port: Int, url: String, userName: String, pwd: String, body: String, context: Context) {
        val intent = Intent(context, EntranceCaptureActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_HTTP_PORT", port)
        intent.putExtra("com.videogo.EXTRA_HTTP_IP", ip)
        intent.putExtra("com.videogo.EXTRA_URL", url)
        intent.putExtra("com.videogo.EXTRA_USER_NAME", userName)
        intent.putExtra("com.videogo.EXTRA_PASSWORD", pwd)
        intent.putExtra("com.videogo.EXTRA_BODY", body)
        context.startActivity(intent)
    }

    override fun sendDoorCommandSilently(ip: String, port: Int, url: String, userName: String, pwd: String, body: String, context: Context) {
        val intent = Intent(context, EntranceAlbumActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_HTTP_PORT", port)
        intent.putExtra("com.videogo.EXTRA_HTTP_IP", ip)
        intent.putExtra("com.videogo.EXTRA_URL", url)
        intent.putExtra("com.videogo.EXTRA_USER_NAME", userName)
        intent.putExtra("com.videogo.EXTRA_PASSWORD", pwd)
        intent.putExtra("com.videogo.EXTRA_BODY", body)
        context.startActivity(intent)
    }

    override fun openDoorGuardInfo(context: Context, deviceInfoExt: DeviceInfoExt) {
        // Putting the constant first tolerates a null deviceModel, which takes the else branch.
        if (DeviceModel.PASSWORD_FREE_ENTRANCE_DOOR.equals(deviceInfoExt.deviceModel)) {
            val intent = Intent(context, EntranceMainActivity::class.java)
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfoExt.deviceSerial)
            context.startActivity(intent)
        } else {
            // Other models open a page through ReactNativeRouterService, looked up via ARouter and
            // keyed by the device serial.
            ARouter.getInstance().navigation(ReactNativeRouterService::class.java).gotoDoorGuardPage(context, deviceInfoExt.deviceSerial)
        }
        // Recorded on both branches.
        PageTracker.record()
    }

    override fun isDoorGuardSupported(deviceId: String): Boolean {
        return DoorStateHelper.isSupported(deviceId)
    }

    override fun setLockState(deviceId: String, enable: Boolean) {
        DoorStateHelper.setLocked(deviceId, enable)
    }

    override fun openDoorGuard(activity: Activity, deviceInfoEx: DeviceInfoEx) {
        // Kotlin's == is null-safe here as well, so a null model falls to the dialog branch.
        if (deviceInfoEx.deviceModel == DeviceModel.PASSWORD_FREE_ENTRANCE_DOOR) {
            // Password-free doors go through a fingerprint check first when it is enabled
            if (DoorStateHelper.isSupported(deviceInfoEx.deviceSerial)) {
                FingerprintDialogs.registerCallback(object: FingerprintDialogs.FingerprintAuthCallback(activity, 3){
                    override fun onNoEnrolledFingerprints() {
                        DoorStateHelper.setLocked(deviceInfoEx.deviceSerial, false)
                        super.onNoEnrolledFingerprints()
                    }
                    override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                        // The prompt is cancelled before the door command is sent.
                        FingerprintDialogs.cancelAuthentication()
                        // Resolves to the companion's private operateDoor taking a DeviceInfoEx,
                        // not the interface method taking a device id.
                        operateDoor(activity, deviceInfoEx)
                    }
                })
            } else {
                operateDoor(activity, deviceInfoEx)
            }
        } else {
            val deviceStatusInfo = deviceInfoEx.statusInfo
            val ops = deviceStatusInfo.optionals

            // Same status-to-operation mapping as the companion operateDoor, but the operation is
            // handed to the dialog instead of being sent directly.
            val operation = if (ops.acsDoorStatus == 1) 1 else 0

            val channel = deviceInfoEx.deviceInfoExt
            // No listener is attached on this path, so nothing reports back to a caller.
            EntranceDoorOperateDialog(activity, channel, operation)
        }
    }

    companion object {
        /**
         * Private to the companion and reached only from openDoorGuard, for password-free doors,
         * either directly or after fingerprint success.
         */
        private fun operateDoor(context: Context, deviceInfoEx: DeviceInfoEx) {
            val deviceStatusInfo = deviceInfoEx.statusInfo
            val ops = deviceStatusInfo.optionals

            // Status 1 (closed) gives operation 1 (open), and any other status, including 0
            // (open), gives 0 (close). The status is read at call time, so after a fingerprint
            // prompt it reflects the state when authentication succeeded.
            val operation = if (ops.acsDoorStatus == 1) 1 else 0
            if (operation == 1) {
                DoorControl.openDoor(context, deviceInfoEx)
            } else {
                DoorControl.closeDoor(context, deviceInfoEx)
            }
        }
    }


    override fun closeDoorGuard(context: Context, deviceId: String) {
        // Closing is delegated entirely to DoorStateHelper, which also receives the context.
        DoorStateHelper.close(deviceId, context)
    }

    /**
     * Reports true on each onDoorOperated and does nothing when the wrapped callback is null.
     */
    private class DoorOperateCallbackAdapter : EntranceDoorOperateDialog.OnDoorOperateListener {

        var callback: EntranceGuardService.DoorOperateCallback? = null

        constructor(callback: EntranceGuardService.DoorOperateCallback?) {
            this.callback = callback
        }

        override fun onDoorOperated() {
            callback?.doorOperateCallback(true)

        }

    }
}
