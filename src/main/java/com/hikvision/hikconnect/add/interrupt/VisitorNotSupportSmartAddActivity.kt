/*
 * Shows the same visitor-not-supported page during smart Wi-Fi adding, filled from the launching
 * intent's serial and device info. Back, whether the title bar button or the system key, never
 * leaves directly. Instead it opens a dialog whose exit choice closes SmartAddCameraActivity and
 * this page. Clicks on the three action views go to one id-based handler. An OK result for request
 * code 1 is passed back to the caller before the page closes.
 */
package com.hikvision.hikconnect.add.interrupt

import android.app.Activity
import android.app.AlertDialog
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
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.arouter.localmgt.LocalMgtService
import com.videogo.pre.model.device.add.SearchDeviceInfo
import com.videogo.pre.model.device.category.DeviceModel
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.TitleBar

import unnamed.ActivityStackManager
import unnamed.AddDeviceDataInstance
import unnamed.LocalInfo
import unnamed.ParcelableUtils
import unnamed.R2

class VisitorNotSupportSmartAddActivity :
        BaseActivity(), View.OnClickListener {


    companion object

    private var deviceSerial = ""
    private var deviceInfo: SearchDeviceInfo? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R2.layout.activity_visitor_add_not_support)
        deviceSerial = intent.getStringExtra("key_device_searial")
        deviceInfo = ParcelableUtils.unwrap(intent.getParcelableExtra<Parcelable>("key_device_info")) as SearchDeviceInfo?

        findViewById<TitleBar>(R2.id.title_bar).addBackButton(View.OnClickListener { openConnectingDialog() })

        findViewById<TitleBar>(R2.id.title_bar).setTitle(R2.string.auto_wifi_title_add_device)

        // The display name is shown when non-empty, else the serial label plus a space and the
        // serial; the !! is reached only when the name is non-null.
        findViewById<TextView>(R2.id.device_serial_tv).text = if (!TextUtils.isEmpty(deviceInfo?.displayName)) deviceInfo!!.displayName else getString(R2.string.scan_device_serial_no) + " " + deviceSerial
        deviceInfo?.let {
            val deviceModel = DeviceModel.getDeviceModel(it)
            val deviceIcon: ImageView = findViewById(R2.id.deviceIcon)
            deviceIcon.setImageResource(deviceModel.drawable2ResId)
        }
        findViewById<Button>(R2.id.quit_add_btn).setOnClickListener(this)
        findViewById<Button>(R2.id.become_official_user_btn).setOnClickListener(this)
        findViewById<BottomLineTextView>(R2.id.become_official_user_hint).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        val id = view.id
        // Quit records add result 1 in the shared add-flow state without finishing this page.
        if (id == R2.id.quit_add_btn) {
            AddDeviceDataInstance.getInstance().setAddResult(1)
            ARouter.getInstance().navigation(ActivityUtilsService::class.java).setScreenOn(this, true)
        } else if (id == R2.id.become_official_user_btn) {
            ARouter.getInstance().navigation(LocalMgtService::class.java).openLocalMgtPage(this)
        } else if (id == R2.id.become_official_user_hint) {
            LocalInfo.getInstance()
            // The help URL is the server base URL plus a fixed path.
            val url = LocalInfo.getServerUrl() + "/views/terms/devicehelp/touristUpdate.html"
            ARouter.getInstance().build("/main/common/web").withString("url", url)
                    .withBoolean("cangoBack", true).withString("postData", "").navigation()
        }
    }

    /**
     * Wait only dismisses the dialog and leaves the flow running; exit dismisses it, closes
     * SmartAddCameraActivity through the activity stack manager, then finishes this page.
     */
    private fun openConnectingDialog() {
        AlertDialog.Builder(this)
                .setMessage(R2.string.auto_wifi_dialog_connecting_msg)
                .setPositiveButton(R2.string.wait) { dialogInterface, _ -> dialogInterface.dismiss() }
                .setNegativeButton(R2.string.update_exit) { dialogInterface, i ->
                    dialogInterface.dismiss()
                    // 取消则关闭所有配网界面
                    ActivityStackManager.getInstance().finishActivity(SmartAddCameraActivity::class.java)
                    finish()
                }.create().show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Non-OK results are ignored and the page stays open.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == 1) {
            // Unlike the plain visitor page, an OK result for request code 1 is relayed as
            // RESULT_OK to whoever started this page, which then closes.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * super is not called, so the system back key only shows the dialog.
     */
    override fun onBackPressed() {
        // 返回提示距退出
        openConnectingDialog()
    }

}
