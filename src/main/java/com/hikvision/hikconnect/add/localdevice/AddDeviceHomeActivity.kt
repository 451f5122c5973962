package com.hikvision.hikconnect.add.localdevice

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.mcu.iVMS.base.constant.DeviceConstant
import com.mcu.iVMS.entity.LocalDevice
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DeviceUpdateEvent
import unnamed.LocalDeviceManager
import unnamed.R

/**
 * Adds a device by its address on the local network ("device_action_key" 0), or shows a kept one
 * to change it (1): the device set with [setLocalDevice], registered by IP/domain or by DDNS
 * name, typed as "address:port". Saved with the kept device's serial, user and password, the
 * device list changes, which closes this screen.
 */
class AddDeviceHomeActivity : BaseActivity() {

    private val nameInput get() = findViewById<EditText>(R.id.add_input1)
    private val addressInput get() = findViewById<EditText>(R.id.add_input2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_form_page)
        val device = localDevice ?: LocalDevice()
        val editing = intent.getIntExtra("device_action_key", 0) == 1
        findViewById<TitleBar>(R.id.title_bar).setTitle(if (editing) R.string.add_local_device_edit else R.string.add_local_device)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TextView>(R.id.add_hint).setText(
                if (device.regMode == DeviceConstant.REG_MODE_TYPE_ENUM.DDNS) R.string.add_local_ddns_hint else R.string.add_local_ip_hint)
        nameInput.visibility = View.VISIBLE
        nameInput.setHint(R.string.add_local_name)
        addressInput.visibility = View.VISIBLE
        addressInput.setHint(R.string.add_local_address)
        if (editing) {
            nameInput.setText(device.deviceName)
            addressInput.setText(device.address + ":" + device.port)
        }
        findViewById<Button>(R.id.add_next).apply {
            visibility = View.VISIBLE
            setText(R.string.add_save)
            setOnClickListener { save(device, editing) }
        }
        EventBus.getDefault().register(this)
    }

    private fun save(device: LocalDevice, editing: Boolean) {
        val name = nameInput.text.toString().trim()
        val address = addressInput.text.toString().trim()
        if (name.isEmpty() || address.isEmpty()) {
            showToast(R.string.add_local_missing)
            return
        }
        val manager = LocalDeviceManager.getInstance()
        val saved = LocalDevice(if (editing) device.localId else manager.nextLocalId(), device.deviceSerial.orEmpty(), name, device.channelCount)
        saved.setRegMode(device.regMode)
        saved.address = address.substringBeforeLast(':')
        saved.port = address.substringAfterLast(':', "").toIntOrNull() ?: DEFAULT_PORT
        saved.userName = device.userName
        saved.password = device.password
        manager.addLocalDevice(saved)
        EventBus.getDefault().post(DeviceUpdateEvent(99))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DeviceUpdateEvent) {
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        /** The device SDK's port, where an address is typed without one. */
        private const val DEFAULT_PORT = 8000
        private var localDevice: LocalDevice? = null

        /** The device the screen is to show, kept until another is set. */
        @JvmStatic
        fun setLocalDevice(device: LocalDevice) {
            localDevice = device
        }
    }
}
