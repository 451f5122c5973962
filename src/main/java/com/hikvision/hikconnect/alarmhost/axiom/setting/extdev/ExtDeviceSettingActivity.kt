/*
 * Opens the settings of one extension device taken from the intent. For a radio alarm or wired
 * siren it adds SirenSettingFragment into the content frame; for any other kind it shows only the
 * name and kind as text.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.extdev

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomActivity
import com.videogo.pre.model.device.alarmhost.ExtDeviceType
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo
import com.videogo.widget.TitleBar
import unnamed.R

/**
 * One extension device of the hub (com.videogoEXTRA_WIRELESS_DEVICE_INFO): a siren shows its
 * settings page; another kind shows its name and kind.
 */
class ExtDeviceSettingActivity : BaseAxiomActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ext_device_setting)
        // The cast fails if the extra is missing, so callers must put the device under
        // EXTRA_DEVICE.
        val device = intent.getSerializableExtra(ExtDeviceSettingFragment.EXTRA_DEVICE) as AxiomExtDeviceInfo
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.setting)
            addBackButton()
        }
        if (device.deviceType == ExtDeviceType.RadioAlarm || device.deviceType == ExtDeviceType.WiredSiren) {
            // Added only on the first creation; after a restore, the fragment manager brings the
            // fragment back itself.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction().add(R.id.fl_content, SirenSettingFragment()).commit()
            }
        } else {
            // A null name leaves only the kind text.
            findViewById<TextView>(R.id.tv_device).text = "${device.name ?: ""}  ${getString(device.deviceType.getName())}"
        }
    }
}
