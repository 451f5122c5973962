/*
 * Builds one BatchModel per device held by SmartAddCameraHelper and lists their names in a
 * multiple-choice list. The title bar's add button posts a BatchAddFinishClickEvent, which this
 * page receives on the main thread. The handler copies the ticks into the models and adds each
 * ticked device to LocalDeviceManager with its address and port. It then posts a DeviceUpdateEvent
 * and closes. Models and list rows share their index, which is how ticks are matched to devices.
 */
package com.hikvision.hikconnect.add.activity

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.hikvision.hikconnect.add.BatchAddFinishClickEvent
import com.hikvision.hikconnect.add.entity.BatchModel
import com.mcu.iVMS.entity.LocalDevice
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DeviceUpdateEvent
import unnamed.LocalDeviceManager
import unnamed.R
import unnamed.SmartAddCameraHelper

/**
 * Adds several devices found on the local network at once, as local devices known by their
 * address and web port; finish adds the ticked ones.
 */
class BatchAddActivity : BaseActivity() {

    private val models = ArrayList<BatchModel>()
    /**
     * The list is looked up again on each access instead of being cached.
     */
    private val list get() = findViewById<ListView>(R.id.add_list)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_form_page)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.add_batch)
        titleBar.addBackButton()
        titleBar.addRightButton(getString(R.string.add_add)) { EventBus.getDefault().post(BatchAddFinishClickEvent()) }
        findViewById<TextView>(R.id.add_hint).setText(R.string.add_batch_hint)
        for (device in SmartAddCameraHelper.getInstance().devices) {
            models.add(BatchModel().apply {
                deviceSerial = device.fullSerialNo
                deviceModelName = device.deviceType
                deviceAddress = device.ipV4Address + ":" + device.httpPort
                deviceName = device.deviceType + " " + device.ipV4Address
                enabled = true
            })
        }
        list.visibility = View.VISIBLE
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        // Rows show deviceName in model order, so row i is models[i].
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, models.map { it.deviceName })
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishClick(event: BatchAddFinishClickEvent) {
        // Ticks are read from the list's checked state only at finish time.
        models.forEachIndexed { i, model -> model.selected = list.isItemChecked(i) }
        for (model in models.filter { it.enabled && it.selected }) {
            LocalDeviceManager.getInstance().addLocalDevice(
                    LocalDevice(LocalDeviceManager.getInstance().nextLocalId(), model.deviceSerial, model.deviceName, 1).apply {
                        // The split is at the first colon. The part after it must parse as an
                        // integer, or toInt throws NumberFormatException.
                        address = model.deviceAddress.substringBefore(':')
                        port = model.deviceAddress.substringAfter(':').toInt()
                    })
        }
        // The update event is posted even when nothing was ticked.
        EventBus.getDefault().post(DeviceUpdateEvent(99))
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
