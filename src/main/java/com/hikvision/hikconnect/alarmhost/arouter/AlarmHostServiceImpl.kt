/*
 * Turns each AlarmHostService call into the launch of a screen, either by an explicit Intent to an
 * alarm host or Axiom activity or by an ARouter path with extras. Every method taking a DeviceItem
 * first runs saveHubData, so the AxiomHubDataManager singleton already holds that hub when the
 * screen starts, and no device extra is sent. The open*, backToAlarmHost and startRelateCamera
 * entry points only delegate to the other methods, so each pair opens the same screen. Two
 * launches pass request codes, so results go back to the calling activity's onActivityResult.
 */
package com.hikvision.hikconnect.alarmhost.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.alarmhost.axiom.main.AxiomMainNewActivity
import com.hikvision.hikconnect.alarmhost.axiom.setting.AxiomSettingActivity
import com.hikvision.hikconnect.alarmhost.axiom.view.AddCardKeyfobActivity
import com.hikvision.hikconnect.alarmhost.axiom.view.AddWirelessDeviceActivity
import com.hikvision.hikconnect.alarmhost.axiom.view.WirelessRecvListActivity
import com.hikvision.hikconnect.alarmhost.scp.activity.AlarmAddDeviceActivity
import com.hikvision.hikconnect.alarmhost.scp.activity.AlarmMainActivity
import com.hikvision.hikconnect.alarmhost.scp.activity.AlarmTimeSettingActivity
import com.hikvision.hikconnect.alarmhost.scp.activity.DetectorBindCameraActivity
import com.videogo.arouter.AlarmHostService

import unnamed.AxiomHubDataManager
import unnamed.DeviceItem
import unnamed.DeviceSettingHost

/**
 * Callers get this implementation from ARouter by the path given here rather than by constructing
 * it.
 */
@Route(path = "/alarmHost/service")
class AlarmHostServiceImpl : AlarmHostService {

    /**
     * Empty: the class keeps no state of its own, and hub state lives in AxiomHubDataManager.
     */
    override fun init(context: Context?) {

    }

    override fun openAlarmInfo(context: Context?, device: DeviceItem) {
        // Runs before the start so the launched screen finds this hub in the data manager.
        saveHubData(device)
        val intentAlarmInfo = Intent(context, AxiomMainNewActivity::class.java)
        context?.startActivity(intentAlarmInfo)
    }

    /**
     * A null context starts nothing; a null deviceId is passed through as the extra's value.
     */
    override fun openAlarmByDevice(context: Context?, deviceId: String?) {
        val intent = Intent(context, AlarmMainActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId)
        context?.startActivity(intent)
    }

    override fun setAlarmEnabled(context: Context?, subSystemId: Int, isDetector: Boolean) {
        // Opens the QR capture route carrying the subsystem id and detector flag.
        ARouter.getInstance().build("/device/add/qrCodeCaptureActivity")
            .withInt("com.videogo.EXTRA_DEFEND_SUBSYSID", subSystemId)
            .withBoolean("com.videogoEXTRA_IS_DETECTOR", isDetector)
            .navigation(context)
    }

    override fun startAlarmDetail(activity: Activity?, hubId: String?) {
        // Request code 1001 lets the calling activity match the returned result.
        ARouter.getInstance().build("/devicesetting/modifyDeviceNameActivity")
            .withString("com.videogo.EXTRA_DEVICE_ID", hubId)
            .navigation(activity, 1001)
    }

    /**
     * Requires a non-null bundle: the !! below throws NullPointerException before any launch,
     * while a null activity only skips the start.
     */
    override fun startAlarmActivity(activity: Activity?, bundle: Bundle?) {
        val intent = Intent(activity, DetectorBindCameraActivity::class.java)
        intent.putExtras(bundle!!)
        // Request code 1033 identifies this result in the caller.
        activity?.startActivityForResult(intent, 1033)
    }

    override fun startAlarmService(context: Context?) {
        // Same QR capture route as setAlarmEnabled, but carrying only the Axiom flag and no
        // subsystem id.
        ARouter.getInstance().build("/device/add/qrCodeCaptureActivity")
            .withBoolean("com.videogoEXTRA_FROM_AXIOM", true)
            .navigation(context)
    }

    override fun deleteAlarm(context: Context?, device: DeviceItem) {
        saveHubData(device)
        // No flags are set here, unlike stopAlarmService, so a new AxiomSettingActivity goes on
        // the stack.
        val intentDeleteHubInfo = Intent(context, AxiomSettingActivity::class.java)


        context?.startActivity(intentDeleteHubInfo)
    }

    override fun markAlarmRead(context: Context?, device: DeviceItem) {
        saveHubData(device)
        // Login type 2 here versus 1 in shareAlarm is the only difference between the two routes.
        ARouter.getInstance().build("/alarmHost/userVerifyActivity")
            .withInt("com.videogoEXTRA_EN_LOGIN_TYPE", 2)
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation(context)
    }

    override fun shareAlarm(context: Context?, device: DeviceItem) {
        saveHubData(device)
        ARouter.getInstance().build("/alarmHost/userVerifyActivity")
            .withInt("com.videogoEXTRA_EN_LOGIN_TYPE", 1)
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation(context)
    }

    /**
     * Stores no hub, so the settings screen works on whichever hub saveHubData last stored.
     */
    override fun stopAlarmService(context: Context?) {
        val intentDeleteHubInfo = Intent(context, AxiomSettingActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP closes the activities above an existing AxiomSettingActivity
        // and hands it the intent instead of creating a new one.
        intentDeleteHubInfo.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        context?.startActivity(intentDeleteHubInfo)
    }

    override fun clearAlarmCount(context: Context?, hubId: Int) {
        val intent = Intent(context, AlarmTimeSettingActivity::class.java)
        // Description type 3 with hubId as the origin value; a context that is not a
        // DeviceSettingHost gives a null serial extra.
        intent.putExtra("key_des_type", 3)
        intent.putExtra("key_origin_value", hubId)
        // The device of the settings screen that asks, whose alarm sound length the page sets.
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", (context as? DeviceSettingHost)?.getDeviceInfo()?.deviceSerial)
        context?.startActivity(intent)
    }

    override fun refreshAlarmList(context: Context?) {
        val tintent = Intent(context, AddCardKeyfobActivity::class.java)
        tintent.putExtra("com.videogoEXTRA_ADD_REMOTE_CARD", 1)
        // Uses !!, so unlike most methods here a null context throws instead of doing nothing.
        context!!.startActivity(tintent)
    }

    override fun clearAllAlarms(context: Context?) {
        val intent = Intent(context, WirelessRecvListActivity::class.java)
        // add_type 1 selects the list mode; a null context throws as in refreshAlarmList.
        intent.putExtra("add_type", 1)
        context!!.startActivity(intent)
    }

    override fun deleteAlarmByDevice(context: Context?, serialNo: String?) {
        val intent = Intent(context, AddWirelessDeviceActivity::class.java).apply {
            // The serial goes under the DEVICE_SERIAL key, not the DEVICE_ID key used by
            // openAlarmByDevice.
            putExtra("com.videogo.EXTRA_DEVICE_SERIAL", serialNo)
        }
        context?.startActivity(intent)
    }

    override fun showAlarmNotification(context: Context?, defendId: Int, serialNo: String?) {
        val intent = Intent(context, AlarmAddDeviceActivity::class.java).apply {
            // defendId is sent as the subsystem id.
            putExtra("key_sub_system_id", defendId)
            putExtra("key_serial_num", serialNo)
        }
        context?.startActivity(intent)
    }

    override fun backToAlarmHost(activity: Activity) = stopAlarmService(activity)

    override fun openAlarmHostDefence(activity: Activity?, deviceSerial: String) = openAlarmByDevice(activity, deviceSerial)

    override fun openAxiomDefence(activity: Activity?, device: DeviceItem) = openAlarmInfo(activity, device)

    /**
     * Reaches the verify screen with login type 1 through shareAlarm.
     */
    override fun openAxiomHubDefence(activity: Activity?, device: DeviceItem) = shareAlarm(activity, device)

    override fun openAxiomSetting(activity: Activity, device: DeviceItem) = deleteAlarm(activity, device)

    /**
     * Reaches the same verify screen with login type 2 through markAlarmRead.
     */
    override fun openAxiomHubSetting(activity: Activity, device: DeviceItem) = markAlarmRead(activity, device)

    override fun startRelateCamera(activity: Activity, bundle: Bundle) = startAlarmActivity(activity, bundle)

    // Stores the selected hub in the shared data manager and resets its user state.
    private fun saveHubData(deviceItem: DeviceItem) {
        AxiomHubDataManager.getInstance().setDeviceSerial(deviceItem.getDeviceSerial())
        AxiomHubDataManager.getInstance().setDeviceName(deviceItem.getDeviceName())
        AxiomHubDataManager.getInstance().deviceModel = deviceItem.getDeviceModel()
        // Clearing credentials and both flags stops a previously selected hub's user name,
        // password, verified or logged-in state from carrying over to this hub.
        AxiomHubDataManager.getInstance().setUserName(null)
        AxiomHubDataManager.getInstance().setUserPassword(null)
        AxiomHubDataManager.getInstance().setVerified(false)
        AxiomHubDataManager.getInstance().setLoggedIn(false)
        AxiomHubDataManager.getInstance().setDeviceVersion(deviceItem.getDeviceVersion())
    }
}
