/*
 * Completion screen shown after a device repair, locked to portrait. Its single finish button is
 * routed into onBackPressed, so tapping it ends the screen exactly as the back key does.
 */
package com.hikvision.hikconnect.add.search.illegalcode

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import kotlinx.android.synthetic.main.activity_device_repair_complete.*
import unnamed.R2

class DeviceRepairCompleteActivity : BaseActivity() {
    override fun onCreate( savedInstanceState: Bundle?) {
        // The orientation is requested before super.onCreate, the same order used by the other
        // screens here.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R2.layout.activity_device_repair_complete)
        this.btn_finish.setOnClickListener(View.OnClickListener { onBackPressed() })
    }

    /**
     * Back calls setScreenOn(this, true) on the routed service and then finishes; when navigation
     * returns null the call is skipped.
     */
    override fun onBackPressed() {
        (ARouter.getInstance().build("/common/activity/service").navigation() as ActivityUtilsService?)?.setScreenOn(this, true)
        finish()
    }
}
