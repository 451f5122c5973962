/*
 * An ARouter service registered at "/devicesetting/navigate/service" that carries out
 * `DeviceSettingService` by building Intents for device-setting activities. Most methods put the
 * device id into an extra, under either "com.videogo.EXTRA_DEVICE_ID" or "key_device_id", and
 * either start the activity or start it for a result with a fixed or caller-chosen request code.
 * It keeps no state, and `init` does nothing. Several methods pass work on to others:
 * `openDeviceInfo` and `openNewDeviceSetting` end in `openWifiSetting` or `removeDevice`, and two
 * methods log an analytics event before they navigate.
 */
package com.hikvision.hikconnect.devicesetting.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.devicesetting.area.AreaDrawingActivity
import com.hikvision.hikconnect.devicesetting.line.LineSwitchActivity
import com.hikvision.hikconnect.devicesetting.localdevice.LocalDeviceConfigActivity
import com.hikvision.hikconnect.devicesetting.localdevice.RemoteControlActivity
import com.hikvision.hikconnect.devicesetting.modifyname.ModifyDeviceNameActivity
import com.hikvision.hikconnect.devicesetting.netupdate.NetUpdateActivity
import com.hikvision.hikconnect.devicesetting.sensitivity.DetectionSensitivityActivity
import com.hikvision.hikconnect.devicesetting.setting.DeviceSettingActivity
import com.hikvision.hikconnect.devicesetting.share.ShareDeviceSettingActivity
import com.hikvision.hikconnect.devicesetting.timezone.ChooseTimeZoneActivity
import com.hikvision.hikconnect.devicesetting.transfer.DeviceTransferActivity
import com.videogo.arouter.DeviceSettingService
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.DeviceSettingInfoRefreshEvent
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsEvent

@Route(path = "/devicesetting/navigate/service")
class DeviceSettingServiceImpl : DeviceSettingService {
    override fun init(context: Context?) {

    }

    override fun openDeviceConfig(context: Context?, deviceId: String) {
        val intent = Intent(context, NetUpdateActivity::class.java)
        // The device type extra is always 0 here.
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId)
        intent.putExtra(
            "com.videogo.EXTRA_DEVICE_TYPE",
            0
        )
        context?.startActivity(intent)
    }

    override fun openDeviceDetail(activity: Activity?, deviceId: Long) {
        val intent = Intent()
        // The id goes in as a Long under the same key that other methods fill with a String, so
        // the receiving activity must read it as a long.
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId)
        intent.setClass(activity!!, LocalDeviceConfigActivity::class.java)
        // Request code 2 is what the caller's `onActivityResult` will see when this page finishes.
        activity.startActivityForResult(
            intent, 2
        )
    }

    override fun openChannelList(context: Context?, deviceId: Long) {
        val intent = Intent()
        // A null context throws NullPointerException here, because of `!!`, before any Intent is
        // sent.
        intent.setClass(context!!, RemoteControlActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId)
        context.startActivity(intent)
    }

    override fun removeDevice(deviceId: String?) {
        // Navigates by route path, not by class, under the "key_device_id" extra; a null id is
        // passed on as a null extra.
        ARouter.getInstance().build("/devicesetting/device/setting")
            .withString("key_device_id", deviceId)
            .navigation()
    }

    override fun openDeviceSetting(activity: Activity?, deviceSerial: String) {
        val intent = Intent(activity, DeviceTransferActivity::class.java)
        intent.putExtra("key_device_id", deviceSerial)
        activity!!.startActivity(intent)
    }

    override fun openDeviceInfo(context: Context?, deviceInfo: DeviceInfoEx) {
        // Shared devices open `ShareDeviceSettingActivity` through `openWifiSetting`, and all
        // others go to the route used by `removeDevice`.
        if (deviceInfo.isShared()) {
            openWifiSetting(context, deviceInfo.deviceId)
        } else {
            removeDevice(deviceInfo.deviceId)
        }
    }

    override fun openWifiSetting(context: Context?, deviceId: String) {
        context?.startActivity(
            Intent(context, ShareDeviceSettingActivity::class.java)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId)
        )
    }

    override fun openPasswordSetting(context: Context?, deviceSerial: String) {
        // The analytics event is logged before the null check on `context`, so it is recorded even
        // when `context!!` then throws.
        OblatixLog.log(AnalyticsEvent(140003))
        val intent = Intent(context!!, DetectionSensitivityActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceSerial)
        context.startActivity(intent)
    }

    override fun setDeviceSwitch(context: Context?, targetDeviceId: String, finish: Boolean) {
        try {
            val intent = Intent(context, DeviceSettingActivity::class.java)
            // With `finish` set, CLEAR_TOP closes the activities above any existing instance of
            // the settings page in the task.
            if (finish) intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("key_device_id", targetDeviceId)
            context?.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /** The settings page of a device that supports the newer one is the same settings page. */
    override fun openNewDeviceSetting(currentActivity: Activity, deviceId: String) {
        // `currentActivity` is not used; navigation happens only through the ARouter route with
        // `deviceId`.
        removeDevice(deviceId)
    }

    /** Back to the settings page of the device (the pages above it close), read again when [refresh]. */
    override fun backToDeviceSetting(activity: Activity, deviceSerial: String?, refresh: Boolean) {
        activity.startActivity(Intent(activity, DeviceSettingActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("key_device_id", deviceSerial))
        if (refresh) {
            // Posted after the activity is started, so subscribers such as the reused settings
            // page can reload their data.
            EventBus.getDefault().post(DeviceSettingInfoRefreshEvent())
        }
    }

    override fun openChannelSetting(activity: Activity?, deviceSerial: String, channelNo: Int) {
        val intent = Intent(activity, ModifyDeviceNameActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceSerial)
        // The channel number becomes the request code, so the result comes back tagged with it; a
        // negative number would mean no result is delivered.
        activity?.startActivityForResult(intent, channelNo)
    }

    override fun openTimeSetting(context: Context?, deviceId: String) {
        val intent = Intent(context, NetUpdateActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId)
        // Opens the same activity as `openDeviceConfig`, but sends a false boolean extra in place
        // of the device type.
        intent.putExtra("com.videogoEXTRA_SHOW_UPGRADE_VERSION", false)
        context?.startActivity(intent)
    }

    override fun startSettingPage(activity: Activity?, timeZone: Int) {
        val intent =
            Intent(activity, ChooseTimeZoneActivity::class.java)
        intent.putExtra("timeZone", timeZone)
        // The chosen time zone comes back with request code 1005.
        activity?.startActivityForResult(
            intent,
            1005
        )
    }

    override fun startSettingPageWithParam(activity: Activity?, status: Int, data: String, requestCode: Int) {
        val intent = Intent(activity, LineSwitchActivity::class.java)
        // The status and data extras are passed on unchanged, and the caller picks the request
        // code used for the result.
        intent.putExtra("line_switch_status", status)
        intent.putExtra("line_switch_device", data)
        activity?.startActivityForResult(intent, requestCode)
    }

    override fun openDeviceList(context: Context?) {
        val i = Intent(context, LineSwitchActivity::class.java)
        // No extras are sent; the flags bring an existing `LineSwitchActivity` forward and close
        // whatever sits above it.
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        context?.startActivity(i)
    }

    override fun openStorageSetting(context: Context?, deviceId: String) {
        // Logs its analytics event before opening the area drawing page for this device.
        OblatixLog.log(AnalyticsEvent(140002))
        val intent = Intent(context, AreaDrawingActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId)
        context?.startActivity(intent)
    }

}
