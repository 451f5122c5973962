package com.hikvision.hikconnect.entrance.main

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.devicemgr.DeviceManager
import com.videogo.app.BaseActivity
import com.videogo.arouter.EntranceGuardService
import com.videogo.eventbus.UpdateEntranceStatusEvent
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DoorStatusEvent
import unnamed.R

/**
 * A door station's page: the place of its live video (live_play_layout), the state of its door,
 * and the door button, which opens or closes the door as the home list's does. The state follows
 * the door events of this device.
 */
class EntranceGuardMainActivity : BaseActivity() {

    private lateinit var device: DeviceInfoExt

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.entrance_guard_main_page)
        val ext = DeviceManager.getDevice<DeviceInfoExt>(intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")!!).local() as DeviceInfoExt?
        if (ext == null) {
            finish()
            return
        }
        device = ext
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.addBackButton()
        titleBar.setTitle(device.deviceInfo.name)
        findViewById<Button>(R.id.door_operate_btn).setOnClickListener {
            ARouter.getInstance().navigation(EntranceGuardService::class.java).openDoorGuard(this, device.deviceInfoEx)
        }
        showDoorStatus()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun showDoorStatus() {
        val status = device.statusInfo?.optionals?.acsDoorStatus ?: -1
        findViewById<TextView>(R.id.door_status_tv).text = when (status) {
            0 -> getString(R.string.acs_door_state_open)
            1 -> getString(R.string.acs_door_state_close)
            else -> ""
        }
        findViewById<Button>(R.id.door_operate_btn).setText(if (status == 1) R.string.entrance_open_door else R.string.entrance_close_door)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDoorStatus(event: UpdateEntranceStatusEvent) {
        showDoorStatus()
    }

    /** The door was operated: its state is shown once the operation has kept it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDoorStatus(event: DoorStatusEvent) {
        if (event.deviceId == device.deviceSerial) {
            findViewById<TextView>(R.id.door_status_tv).post { showDoorStatus() }
        }
    }
}
