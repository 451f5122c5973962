package com.hikvision.hikconnect.devicesetting.holder

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.devicesetting.setting.DeviceSettingActivity
import com.videogo.pre.model.device.DeviceInfoExt
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.R
import unnamed.SettingItem

/**
 * The language the device speaks and shows: a list of the languages it knows, whose choice the
 * settings screen sets as the result of request 1003 ("language").
 */
@SettingItem(settingType = SettingType.TYPE_LANGUAGE)
class DeviceLanguageHolder(view: View, host: DeviceSettingHost, disposable: CompositeDisposable) :
    NavRowHolder(view, host, disposable, R.string.device_language) {

    override fun isSupported(info: DeviceInfoExt?): Boolean = info != null && info.isOnline && !info.deviceLanguage.isNullOrEmpty()

    override fun valueOf(device: DeviceInfoExt): String = device.deviceLanguage ?: ""

    /** Ends the waiting the settings screen showed while the device took the language. */
    fun dismissLoading() {
        hideLoading()
    }

    override fun onClick(v: View?) {
        val activity = host?.activity as? DeviceSettingActivity ?: return
        val languages = activity.resources.getStringArray(R.array.device_languages)
        AlertDialog.Builder(activity)
            .setTitle(R.string.device_language)
            .setItems(languages) { _, which ->
                activity.onActivityResult(1003, Activity.RESULT_OK, Intent().putExtra("language", languages[which]))
            }
            .show()
    }
}
