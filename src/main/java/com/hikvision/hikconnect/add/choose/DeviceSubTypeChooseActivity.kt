/*
 * Lists the sub-types of the main type passed in the intent. When one is tapped, the choice is
 * recorded in the shared add-device data and the QR capture screen is opened by route. The list
 * talks to this screen through EventBus: the adapter posts a click event, and this screen receives
 * it on the main thread while it is registered, from onCreate to onDestroy.
 * SelectDeviceTypeActivity listens for the same event class, so each screen filters on the event's
 * subType flag.
 */
package com.hikvision.hikconnect.add.choose

import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.devicemgt.add.NetConfigType
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AddDeviceDataInstance
import unnamed.R

/**
 * The sub-types of the chosen kind of device ("type", a main kind's name resource). The chosen
 * one sets how the device is set up, and its label is scanned next (a wireless bridge's leads to
 * its own wireless setup).
 */
class DeviceSubTypeChooseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_form_page)
        // With no extra, the camera type is assumed. The same string resource also serves as the
        // title.
        val type = intent.getIntExtra(EXTRA_TYPE, R.string.add_type_camera)
        findViewById<TitleBar>(R.id.title_bar).setTitle(type)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TextView>(R.id.add_hint).setText(R.string.add_choose_type_hint)
        findViewById<ListView>(R.id.add_list).apply {
            visibility = View.VISIBLE
            // A type missing from SUB_TYPES gives an empty list. The adapter is built with subType
            // true, so its taps pass the check in onClickEvent.
            adapter = DeviceTypeChooseAdapter(SUB_TYPES[type] ?: emptyList(), true)
        }
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClickEvent(event: DeviceTypeChooseAdapter.DeviceTypeClickEvent) {
        // Main-type taps from the screen below reach this subscriber too, since both screens hear
        // the same event class, and they are ignored here.
        if (!event.subType) {
            return
        }
        val data = AddDeviceDataInstance.getInstance()
        // Earlier choices are cleared before one field is set, so nothing from a previous attempt
        // carries over. The Wi-Fi camera and the first doorbell set neither field and leave both
        // as clearAll left them.
        data.clearAll()
        when (event.type) {
            R.string.add_type_doorbell_second -> data.deviceType = AddDeviceType.DOORBELL_SECOND_GENERAL
            R.string.add_type_hub -> data.deviceType = AddDeviceType.AXIOM_HUB
            R.string.add_type_wired_camera -> data.netConfigType = NetConfigType.LINE_CONNECT
            R.string.add_type_bridge -> data.netConfigType = NetConfigType.W2S_WIRELESS
        }
        // This screen finishes after navigating, so back from the scanner returns to the main-type
        // list still on the stack.
        ARouter.getInstance().build("/device/add/qrCodeCaptureActivity").navigation(this)
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        const val EXTRA_TYPE = "type"
        /**
         * Each entry here is a key of SUB_TYPES, and its string resource is what
         * SelectDeviceTypeActivity passes as EXTRA_TYPE.
         */
        val MAIN_TYPES = listOf(R.string.add_type_camera, R.string.add_type_doorbell, R.string.add_type_alarm, R.string.add_type_w2s)
        private val SUB_TYPES = mapOf(
                R.string.add_type_camera to listOf(R.string.add_type_wifi_camera, R.string.add_type_wired_camera),
                R.string.add_type_doorbell to listOf(R.string.add_type_doorbell, R.string.add_type_doorbell_second),
                R.string.add_type_alarm to listOf(R.string.add_type_hub),
                R.string.add_type_w2s to listOf(R.string.add_type_bridge))
    }
}
