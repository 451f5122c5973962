package com.hikvision.hikconnect.add.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.choose.SelectDeviceTypeActivity
import com.hikvision.hikconnect.add.devices.doorbell.oblatix.ChimeTypeSelectActivity
import com.hikvision.hikconnect.add.localdevice.AddDeviceHomeActivity
import com.hikvision.hikconnect.add.netconnect.reconfig.activity.ReconfigNetworkActivity
import com.hikvision.hikconnect.add.qrcode.activity.ScanProfileInfoActivity
import com.hikvision.hikconnect.add.reset.ResetIntroduceActivity
import com.hikvision.hikconnect.add.sadp.SADPDeviceListActivity
import com.hikvision.hikconnect.add.search.SeriesNumSearchActivity
import com.mcu.iVMS.base.constant.DeviceConstant
import com.mcu.iVMS.entity.LocalDevice
import com.videogo.arouter.deviceadd.AddModuleNavigateService
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.devicemgt.add.NetConfigType
import com.videogo.eventbus.DeviceDoneEvent
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityStackManager
import unnamed.AddDeviceDataInstance
import unnamed.DeviceItem
import unnamed.DeviceModeManager
import unnamed.QrDecodeManager

/** The add-device screens, as the rest of the app opens them. */
@Route(path = "/add/navigate/service")
class AddModuleNavigateServiceImpl : AddModuleNavigateService {

    override fun init(context: Context?) {}

    /** Ends the add flow: its screens close and what they shared is dropped. */
    override fun closeAddModule(activity: Activity) {
        ActivityStackManager.getInstance().finishAll()
        AddDeviceDataInstance.getInstance().clearAll()
        activity.finish()
    }

    /** Adding starts with the label's QR code. */
    override fun openAddModule(activity: Activity) {
        ARouter.getInstance().build("/device/add/qrCodeCaptureActivity").navigation(activity)
    }

    /** A device is shared by scanning the share code of the user to share it with. */
    override fun openAddModuleByShare(activity: Activity, shareDeviceItem: DeviceItem) {
        activity.startActivity(Intent(activity, ScanProfileInfoActivity::class.java))
    }

    /** The network setup of the device the flow holds, of this kind and way of joining. */
    override fun openAddDeviceConfig(context: Activity, addDeviceType: AddDeviceType, netConfigType: NetConfigType,
                                     isMobile: String, wifiSSID: String) {
        val data = AddDeviceDataInstance.getInstance()
        data.deviceType = addDeviceType
        data.netConfigType = netConfigType
        data.ssid = wifiSSID
        context.startActivity(Intent(context, ReconfigNetworkActivity::class.java).putExtra("SerialNo", data.deviceSerial))
    }

    /** true: the device is added; false: the add failed with the message; null: the user gave up. */
    override fun openAddDeviceResult(context: Activity, result: Boolean?, errorMsg: String) {
        when (result) {
            true -> {
                EventBus.getDefault().post(DeviceDoneEvent())
                closeAddModule(context)
            }
            false -> android.widget.Toast.makeText(context, errorMsg, android.widget.Toast.LENGTH_LONG).show()
            null -> closeAddModule(context)
        }
    }

    /** How to reset the device (serial in result) so that it can be set up again. */
    override fun openAddDeviceHelp(context: Activity, result: String?) {
        context.startActivity(Intent(context, ResetIntroduceActivity::class.java).putExtra("SerialNo", result ?: "")
                .putExtra("key_is_from_device_setting", true))
    }

    /** A scanned label's text: its serial and code are searched for. */
    override fun openAddDeviceByQr(context: Activity, qrCode: String) {
        QrDecodeManager.decode(qrCode) { openAddDeviceWithWifi(context, it.serialNo, it.verifyCode, it.deviceType, it.deviceVersion) }
    }

    /** The device of a label (serial, verification code, model, version) is searched and added; a wireless bridge is set up. */
    override fun openAddDeviceWithWifi(activity: Activity, type: String, account: String, verifyCode: String, encryption: String) {
        if (AddDeviceDataInstance.getInstance().netConfigType == NetConfigType.W2S_WIRELESS) {
            AddDeviceDataInstance.getInstance().clearAll()
            ARouter.getInstance().build("/device/add/w2s/wireless/config", "hcDeviceAdd")
                    .withString("com.videogo.EXTRA_DEVICE_ID", type).navigation(activity)
            return
        }
        activity.startActivity(Intent(activity, SeriesNumSearchActivity::class.java).putExtra("SerialNo", type).putExtra("verify_code", account))
    }

    /** typeCode 2 is a doorbell's chime (type: its serial); any other code the choice of device kind. */
    override fun openAddDeviceByType(activity: Activity, type: String, typeCode: Int) {
        if (typeCode == 2) {
            activity.startActivity(Intent(activity, ChimeTypeSelectActivity::class.java).putExtra("SerialNo", type))
        } else {
            openAddDeviceGuide(activity)
        }
    }

    override fun openAddDeviceGuide(context: Activity) {
        context.startActivity(Intent(context, SelectDeviceTypeActivity::class.java))
    }

    override fun goToManualAdd(activity: Activity) {
        activity.startActivity(Intent(activity, SeriesNumSearchActivity::class.java))
    }

    override fun goToOnlineDevice(activity: Activity) {
        activity.startActivity(Intent(activity, SADPDeviceListActivity::class.java))
    }

    override fun gotoAddLocalDevice(activity: Activity) {
        val device = LocalDevice()
        device.setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.getMode(DeviceModeManager.getInstance().mode))
        AddDeviceHomeActivity.setLocalDevice(device)
        activity.startActivity(Intent(activity, AddDeviceHomeActivity::class.java).putExtra("device_action_key", 0))
    }

    override fun gotoLocalDeviceSetting(activity: Activity, device: LocalDevice) {
        device.setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.getMode(DeviceModeManager.getInstance().mode))
        AddDeviceHomeActivity.setLocalDevice(device)
        activity.startActivity(Intent(activity, AddDeviceHomeActivity::class.java).putExtra("device_action_key", 1))
    }
}
