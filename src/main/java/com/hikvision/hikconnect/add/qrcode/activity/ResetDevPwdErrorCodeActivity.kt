/*
 * Help screen opened when a reset QR code cannot be used. It is locked to portrait, has a title
 * bar with a back button, and offers a help button that opens a web page through the router.
 */
package com.hikvision.hikconnect.add.qrcode.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar

import unnamed.LocalInfo
import unnamed.R

class ResetDevPwdErrorCodeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is requested before super.onCreate and before the layout is set.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_dev_pwd_error_code)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.reset_device_password)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<ImageView>(R.id.qa_btn).setOnClickListener(HelpClickListener)
    }

    private object HelpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // The help page path is appended to the server URL from local settings. The
            // "/main/common/web" route receives it with back navigation allowed and empty post
            // data.
            val helpUrl = LocalInfo.getInstance().serverUrl + "/views/terms/helpAndroid/Example Resetting DVR's password by Scanning QR Code.html"
            ARouter.getInstance().build("/main/common/web").withString("url", helpUrl)
                    .withBoolean("cangoBack", true)
                    .withString("postData", "")
                    .navigation()
        }
    }
}
