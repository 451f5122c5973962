/*
 * Shows the reset instructions on the shared form page, with a single confirm button that closes
 * it and returns to whichever page opened it.
 */
package com.hikvision.hikconnect.add.reset

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar
import unnamed.R

/** How to reset a device so that it waits to be set up again. */
class HowToResetDeviceAcivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_form_page)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.how_to_reset)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TextView>(R.id.add_hint).setText(R.string.add_how_to_reset_hint)
        findViewById<Button>(R.id.add_next).apply {
            visibility = View.VISIBLE
            setText(R.string.hc_public_certain)
            // It only finishes and starts nothing, so the calling page comes back as it was.
            setOnClickListener { finish() }
        }
    }
}
