/*
 * Shows a result page for a visitor who cannot add the scanned device, labelled with the device's
 * name or serial and model icon from the launching intent. onCreate fills the views and routes
 * three action views to one click handler. An OK result for request code 1 hands the stored Wi-Fi
 * settings to the add-with-Wi-Fi flow, then closes the page.
 */
package com.hikvision.hikconnect.add.interrupt

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.arouter.deviceadd.AddModuleNavigateService
import com.videogo.arouter.localmgt.LocalMgtService
import com.videogo.pre.model.device.add.SearchDeviceInfo
import com.videogo.pre.model.device.category.DeviceModel
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.TitleBar

import unnamed.AddDeviceDataInstance
import unnamed.LocalInfo
import unnamed.ParcelableUtils
import unnamed.R2

class VisitorAddNotSupportActivity : BaseActivity(), View.OnClickListener {

    companion object

    private var deviceSerial = ""
    private var deviceInfo: SearchDeviceInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R2.layout.activity_visitor_add_not_support)
        deviceSerial = intent.getStringExtra("key_device_searial")
        // A null extra passes the nullable cast, but an unwrapped object of another type throws
        // ClassCastException.
        deviceInfo = ParcelableUtils.unwrap(intent.getParcelableExtra<Parcelable>("key_device_info")) as SearchDeviceInfo?

        findViewById<TitleBar>(R2.id.title_bar).addBackButton()
        findViewById<TitleBar>(R2.id.title_bar).setTitle(R2.string.result_txt)

        // A non-empty display name wins; otherwise the serial label, a space and the serial are
        // shown, e.g. serial ABC123 gives the label followed by " ABC123". The !! cannot fail
        // because TextUtils.isEmpty counts null as empty.
        findViewById<TextView>(R2.id.device_serial_tv).text = if (!TextUtils.isEmpty(deviceInfo?.displayName)) deviceInfo!!.displayName else getString(R2.string.scan_device_serial_no) + " " + deviceSerial
        // Without device info the icon keeps its layout default.
        deviceInfo?.let {
            val deviceModel = DeviceModel.getDeviceModel(it)
            val deviceIcon: ImageView = findViewById(R2.id.deviceIcon)
            deviceIcon.setImageResource(deviceModel.drawable2ResId)
        }
        findViewById<Button>(R2.id.quit_add_btn).setOnClickListener(this)
        findViewById<Button>(R2.id.become_official_user_btn).setOnClickListener(this)
        findViewById<BottomLineTextView>(R2.id.become_official_user_hint).setOnClickListener(this)
    }


    /**
     * One handler serves the three views registered in onCreate, told apart by view id; other ids
     * do nothing.
     */
    override fun onClick(view: View) {
        val id = view.id
        if (id == R2.id.quit_add_btn) {
            // Quit records add result 1 in the shared add-flow state and does not finish this page
            // itself.
            AddDeviceDataInstance.getInstance().setAddResult(1)
            ARouter.getInstance().navigation(ActivityUtilsService::class.java).setScreenOn(this, true)
        } else if (id == R2.id.become_official_user_btn) {
            ARouter.getInstance().navigation(LocalMgtService::class.java).openLocalMgtPage(this)
        } else if (id == R2.id.become_official_user_hint) {
            LocalInfo.getInstance()
            // The help URL is the server base URL with a fixed path appended, opened in the common
            // web route with back navigation allowed and empty post data.
            val url = LocalInfo.getServerUrl() + "/views/terms/devicehelp/touristUpdate.html"
            ARouter.getInstance().build("/main/common/web").withString("url", url)
                    .withBoolean("cangoBack", true).withString("postData", "").navigation()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == 1) {
            // Request code 1 reads Wi-Fi settings already stored in the shared add-flow state, not
            // anything in data.
            val ssid = AddDeviceDataInstance.getInstance().getSsid()
            val deviceId = AddDeviceDataInstance.getInstance().getDeviceId()
            val wifiCipher = AddDeviceDataInstance.getInstance().getWifiCipher()
            val pid = AddDeviceDataInstance.getInstance().getPid()
            val addModuleNavigateService =
                ARouter.getInstance().navigation(AddModuleNavigateService::class.java)
            // If the navigation service cannot be resolved, the handoff is skipped but the page
            // still closes.
            if (addModuleNavigateService != null) {
                // A null cipher or pid is passed as an empty string.
                addModuleNavigateService.openAddDeviceWithWifi(this, deviceId, AddDeviceDataInstance.getInstance().getVerifyCode(), wifiCipher.orEmpty(), pid.orEmpty())
            }
            finish()
        }
    }


}
