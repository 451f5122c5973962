/*
 * Lists the devices from a scanned LAN access code and, when the add button is pressed, stores
 * each one as a local device with its address, port and login. Both the displayed list and the add
 * step use the same list from the Intent extra. After adding, the screen posts a DeviceUpdateEvent
 * and closes.
 */
package com.mcu.iVMS.ui.control.devices.qrcode

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.mcu.iVMS.entity.LocalDevice
import com.mcu.iVMS.entity.LocalDeviceQRCodeInfo
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceUpdateEvent
import unnamed.LocalDeviceManager
import unnamed.R

/** The devices a scanned LAN access code hands on ("scanlist"): added as local devices, with their address and login. */
class ScanResultActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_form_page)
        @Suppress("UNCHECKED_CAST")
        val devices = intent.getSerializableExtra("scanlist") as List<LocalDeviceQRCodeInfo>? ?: emptyList()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.result_txt)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TextView>(R.id.add_hint).setText(R.string.add_lan_code_hint)
        findViewById<ListView>(R.id.add_list).apply {
            visibility = View.VISIBLE
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, devices.map { it.name + "  " + it.address + ":" + it.port })
        }
        findViewById<Button>(R.id.add_next).apply {
            visibility = View.VISIBLE
            setText(R.string.add_add)
            setOnClickListener {
                val manager = LocalDeviceManager.getInstance()
                for (device in devices) {
                    // nextLocalId is asked once per device, so every device gets its own id. The
                    // address, port and login are set on the object before addLocalDevice receives
                    // it.
                    manager.addLocalDevice(LocalDevice(manager.nextLocalId(), "", device.name, 1).also {
                        it.address = device.address
                        it.port = device.port
                        it.userName = device.user
                        it.password = device.password
                    })
                }
                // Posted once after the whole list is added, not once per device.
                EventBus.getDefault().post(DeviceUpdateEvent(99))
                finish()
            }
        }
    }
}
