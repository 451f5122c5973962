/*
 * Lists the devices found by the local-network search of the shared SmartAddCameraHelper, one line
 * each of type, full serial and IPv4 address, with a count, and offers batch adding. The search
 * starts when the page is created and stops when it is destroyed. Each RefreshSadpListEvent on the
 * bus rebuilds the list from the helper's current devices, so the page keeps no list of its own.
 */
package com.hikvision.hikconnect.add.sadp

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.hikvision.hikconnect.add.activity.BatchAddActivity
import com.mcu.iVMS.business.sadpdevice.RefreshSadpListEvent
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.R
import unnamed.SmartAddCameraHelper

/** The devices on the phone's local network, as they answer the search; they can be added together. */
class SADPDeviceListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_form_page)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.kOnlineDevice)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TextView>(R.id.add_hint).setText(R.string.add_lan_hint)
        findViewById<ListView>(R.id.add_list).visibility = View.VISIBLE
        findViewById<Button>(R.id.add_next).apply {
            visibility = View.VISIBLE
            setText(R.string.add_batch)
            setOnClickListener { startActivity(Intent(context, BatchAddActivity::class.java)) }
        }
        // Registering before the search starts means any refresh event that comes once the search
        // runs reaches this page.
        EventBus.getDefault().register(this)
        SmartAddCameraHelper.getInstance().startSearch()
        // The first fill shows whatever the helper already holds, which may be nothing and a count
        // of zero, before any event arrives.
        refresh()
    }

    private fun refresh() {
        val devices = SmartAddCameraHelper.getInstance().devices
        findViewById<ListView>(R.id.add_list).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
                devices.map { it.deviceType + "  " + it.fullSerialNo + "  " + it.ipV4Address })
        findViewById<TextView>(R.id.add_status).text = getString(R.string.add_lan_count, devices.size)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshSadpListEvent) {
        refresh()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        SmartAddCameraHelper.getInstance().stopSearch()
        super.onDestroy()
    }
}
