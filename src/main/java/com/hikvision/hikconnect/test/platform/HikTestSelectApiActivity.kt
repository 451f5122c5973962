/*
 * A test screen that shows the saved server address in an edit box. On save, it stores the trimmed
 * text back in the app's local settings and closes.
 */
package com.hikvision.hikconnect.test.platform

import android.os.Bundle
import android.widget.EditText
import com.videogo.app.BaseActivity
import unnamed.LocalInfo
import unnamed.R

/** Points the app at another server: the server address setting, as typed. */
class HikTestSelectApiActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hik_test_select_api)
        val address = findViewById<EditText>(R.id.test_server_address_et)
        address.setText(LocalInfo.getInstance().serverAddress)
        findViewById<android.view.View>(R.id.test_server_address_save).setOnClickListener {
            // Leading and trailing spaces are dropped; an empty field is stored as empty.
            LocalInfo.getInstance().serverAddress = address.text.toString().trim()
            finish()
        }
    }
}
