package com.oblatix.ezplayer.debug

import android.os.Bundle
import android.widget.CheckBox
import com.videogo.app.BaseActivity
import unnamed.AppSettings
import unnamed.R

/** The player's play setting: whether it decodes in hardware first (what GlobalParam.getHardDecodeFirst gives it). */
class PlayTypeSettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.play_type_setting)
        val hardDecode = findViewById<CheckBox>(R.id.hard_decode_cb)
        hardDecode.isChecked = AppSettings.hardDecodeConfig.get() == true
        hardDecode.setOnCheckedChangeListener { _, checked -> AppSettings.hardDecodeConfig.set(checked) }
    }
}
