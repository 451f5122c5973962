/*
 * Shows reset instructions for the device named by the "SerialNo" extra. The texts and the main
 * button's action depend on whether the screen was opened from device settings. From settings, the
 * button opens Wi-Fi configuration and passes on the serial and the device model's network
 * support. Otherwise the button only closes the screen. onCreate must read the extras and the
 * cached device before any click, because onClick uses serialNo, deviceInfo and fromDeviceSetting.
 */
package com.hikvision.hikconnect.add.reset

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.oblatix.devicemgr.DeviceManager
import com.hikvision.hikconnect.add.wificonfig.smartconfig.AutoWifiNetConfigActivity
import com.videogo.app.BaseActivity
import com.videogo.cameralist.CameraUtil
import com.videogo.pre.model.device.DeviceInfoExt
import kotlinx.android.synthetic.main.auto_wifi_reset_introduce.*
import unnamed.ActivityStackManager
import unnamed.R2

class ResetIntroduceActivity : BaseActivity(), View.OnClickListener {


    /**
     * Comes from the "key_is_from_device_setting" extra and is false when absent; it picks both
     * the texts shown and what btnReset does.
     */
    private var fromDeviceSetting = false
    private var deviceInfo: DeviceInfoExt? = null
    private var serialNo: String? = ""

    override fun onCreate( savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        ActivityStackManager.getInstance().addActivity(ResetIntroduceActivity::class.java.name, this)
        setContentView(R2.layout.auto_wifi_reset_introduce)
        serialNo = intent.getStringExtra("SerialNo")
        // serialNo!! throws when the "SerialNo" extra is missing; the nullable cast lets
        // deviceInfo stay null, so onClick reads its model through a safe call.
        deviceInfo = DeviceManager.getDevice<DeviceInfoExt>(serialNo!!).local() as DeviceInfoExt?
        fromDeviceSetting = intent.getBooleanExtra("key_is_from_device_setting", false)
        // Both branches set the same tip; only the title and the button label differ.
        if (fromDeviceSetting) {
            tvTitle.setText(R2.string.reset_device_offline)
            tvTip.setText(R2.string.set_device_wifi_network_need_reset_the_device)
            btnReset.setText(R2.string.hc_public_next_button_txt)
        } else {
            tvTitle.setText(R2.string.hc_add_reset_device)
            tvTip.setText(R2.string.set_device_wifi_network_need_reset_the_device)
            btnReset.setText(R2.string.already_reset)
        }
        btnReset.setOnClickListener(this)
        btnBack.setOnClickListener(this)
    }

    override fun onClick( v: View) {
        val viewId: Int = v.getId()
        if (viewId == R2.id.btnReset) {
            if (fromDeviceSetting) {
                // Wi-Fi support is always passed as true, while network support is worked out from
                // the model. Because of the return, this screen is not finished and stays under
                // the configuration screen.
                val intent = Intent(this, AutoWifiNetConfigActivity::class.java)
                intent.putExtra("SerialNo", serialNo)
                intent.putExtra("support_Wifi", true)
                intent.putExtra("support_net_work", CameraUtil.isSupportNetWork(deviceInfo?.deviceModel))
                intent.putExtra("key_is_from_device_setting", true)
                startActivity(intent)
                return
            }
            // Outside the settings flow, the reset button only closes the screen, the same as
            // back.
            finish()
        } else if (viewId == R2.id.btnBack) {
            finish()
        }
    }
}
