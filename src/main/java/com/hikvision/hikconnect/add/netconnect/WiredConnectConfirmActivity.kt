/*
 * Shows a hint to plug the device into the router by cable. On Next it opens
 * SeriesNumSearchActivity with the serial and verification code held in the shared add data, then
 * finishes, so back from the search does not return here.
 */
package com.hikvision.hikconnect.add.netconnect

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.hikvision.hikconnect.add.search.SeriesNumSearchActivity
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar
import unnamed.AddDeviceDataInstance
import unnamed.R

/** The device joins by cable: once it is plugged into the router, it is searched for again. */
class WiredConnectConfirmActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_form_page)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.config_network)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TextView>(R.id.add_hint).setText(R.string.add_wired_hint)
        findViewById<Button>(R.id.add_next).apply {
            visibility = View.VISIBLE
            setText(R.string.hc_public_next_button_txt)
            setOnClickListener {
                // The values are read from the shared data when Next is tapped, under the same
                // keys SmartAddCameraActivity reads.
                startActivity(Intent(context, SeriesNumSearchActivity::class.java)
                        .putExtra("SerialNo", AddDeviceDataInstance.getInstance().deviceSerial)
                        .putExtra("verify_code", AddDeviceDataInstance.getInstance().verifyCode))
                finish()
            }
        }
    }
}
