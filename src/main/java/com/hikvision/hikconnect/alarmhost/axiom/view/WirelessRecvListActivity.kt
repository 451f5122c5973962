/*
 * Loads the open hub's wireless receivers and shows their names in a plain list. A tap opens the
 * add page chosen by add_type, with the tapped receiver attached. The list rows and the tap
 * handler are built from the same receivers list, so row N is always receivers[N].
 */
package com.hikvision.hikconnect.alarmhost.axiom.view

import android.content.Intent
import android.os.Bundle
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hikvision.hikconnect.alarmhost.axiom.model.WirelessRecvInfo
import com.videogo.widget.TitleBar
import unnamed.AxiomHubDataManager
import unnamed.AxiomRequestApi
import unnamed.BaseRequestListener
import unnamed.R

/**
 * A hybrid hub's wireless receivers: picking one goes on to adding a wireless device (add_type 1)
 * or a card (2) through it.
 */
class WirelessRecvListActivity : BaseAxiomActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wireless_recv_list)
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.wireless_receiver)
            addBackButton()
        }
        // If the extra is absent or has any value other than 2, the tap leads to adding a wireless
        // device; only 2 leads to adding a card.
        val addType = intent.getIntExtra("add_type", 1)
        AxiomRequestApi.getWirelessRecvList(AxiomHubDataManager.getInstance().deviceSerial).asyncRemote(object : BaseRequestListener(this) {
            override fun onSuccess(result: Any?) {
                // Gson turns each entry of the response's "List" array into a WirelessRecvInfo,
                // and their order sets the row order.
                val receivers = (result as JsonObject).getAsJsonArray("List").map { Gson().fromJson(it, WirelessRecvInfo::class.java) }
                val list = findViewById<ListView>(R.id.lv_receiver)
                list.adapter = ArrayAdapter(this@WirelessRecvListActivity, android.R.layout.simple_list_item_1, receivers.map { it.name })
                list.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                    val next = if (addType == 2) Intent(this@WirelessRecvListActivity, AddCardKeyfobActivity::class.java)
                        .putExtra("com.videogoEXTRA_ADD_REMOTE_CARD", 2)
                        else Intent(this@WirelessRecvListActivity, AddWirelessDeviceActivity::class.java)
                    // The receiver travels as the address_key extra. finish removes this list, so
                    // going back from the add page skips it.
                    startActivity(next.putExtra("address_key", receivers[position]))
                    finish()
                }
            }
        })
    }
}
