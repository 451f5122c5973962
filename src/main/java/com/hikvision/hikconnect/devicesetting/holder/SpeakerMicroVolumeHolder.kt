/*
 * Shows a two-part volume block for online devices in the doorbell group, with one layout for the
 * microphone and one for the speaker. Unlike NavRowHolder, it sets no title or value text. It
 * attaches this holder as the click listener of both parts. onClick tells the parts apart by view
 * id and opens MicphoneVoiceActivity with the serial and a voice type: 1 for the speaker, 0 for
 * the microphone.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.content.Intent
import android.view.View
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.devicesetting.micphone.MicphoneVoiceActivity
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.category.DeviceModelGroup
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.R
import unnamed.SettingItem

/** The volumes of a doorbell's microphone and speaker: each row opens its slider. */
@SettingItem(settingType = SettingType.TYPE_SPEAK_MICRO_VOLUME)
class SpeakerMicroVolumeHolder(view: View, host: DeviceSettingHost, disposable: CompositeDisposable) :
    AbstractSettingHolder(view, host, disposable) {

    override fun getType(): Int = R.layout.layout_device_setting_volume

    override fun initView() {
    }

    override fun isSupported(info: DeviceInfoExt?): Boolean =
        info != null && info.isOnline && DeviceModelGroup.DOORBELL.isBelong(info.deviceModel)

    /**
     * The host's device is not read here; the support check alone decides whether the block shows.
     */
    override fun refresh() {
        if (!checkSupported()) {
            setItemVisible(false)
            return
        }
        setItemVisible(true)
        // Both layouts share one listener, so onClick must separate them by id.
        findView<View>(R.id.microphone_volume_layout)?.setOnClickListener(this)
        findView<View>(R.id.speaker_volume_layout)?.setOnClickListener(this)
    }

    /**
     * Only the two layouts get this listener, so any click not from the speaker layout comes from
     * the microphone layout and sends type 0. The speaker sends 1.
     */
    override fun onClick(v: View) {
        val host = host ?: return
        val device = host.deviceInfo ?: return
        host.activity.startActivity(Intent(host.activity, MicphoneVoiceActivity::class.java)
            .putExtra("com.videogo.EXTRA_DEVICE_ID", device.deviceSerial)
            .putExtra("com.videogo.EXTRA_BEEL_VOICE_TYPE", if (v.id == R.id.speaker_volume_layout) 1 else 0))
    }
}
