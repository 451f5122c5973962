/*
 * Shows the result page after a camera's hotspot setup has failed, on the shared form layout. The
 * main button starts the hotspot setup again and closes this page. The second button opens the
 * reset instructions and leaves this page open underneath.
 */
package com.hikvision.hikconnect.add.netconnect.result

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.hikvision.hikconnect.add.reset.HowToResetDeviceAcivity
import com.hikvision.hikconnect.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar
import unnamed.R

/** A camera did not join the Wi-Fi: its hotspot setup again, or how to reset it first. */
class IpcApNetConfigFailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_form_page)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.result_txt)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TextView>(R.id.add_hint).setText(R.string.add_ipc_ap_fail)
        findViewById<Button>(R.id.add_next).apply {
            visibility = View.VISIBLE
            setText(R.string.retry)
            setOnClickListener {
                startActivity(Intent(context, ApOpenDeviceWiFiActivity::class.java))
                finish()
            }
        }
        findViewById<Button>(R.id.add_other).apply {
            visibility = View.VISIBLE
            setText(R.string.how_to_reset)
            // Unlike retry, this does not finish the page, so backing out of the instructions
            // returns here, where retry can still be chosen.
            setOnClickListener { startActivity(Intent(context, HowToResetDeviceAcivity::class.java)) }
        }
    }
}
