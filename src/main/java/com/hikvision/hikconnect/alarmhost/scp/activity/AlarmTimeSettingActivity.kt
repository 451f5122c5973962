/*
 * Holds the chosen time as a count of seconds, shown as text and edited through a minute and
 * second picker. Save either returns the seconds to the caller or, for the warning tone delay,
 * first writes them to the device on an IO thread.
 */
package com.hikvision.hikconnect.alarmhost.scp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.alarmhost.axiom.view.AlarmTimePickerBuilder
import com.hikvision.hikconnect.alarmhost.utils.StringUtils
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceSettingManager
import unnamed.OptionPicker
import unnamed.R
import unnamed.WarnToneDelayEvent

/**
 * Sets one of the alarm times (key_des_type: 1 the perimeter alarm delay, 2 the sounder time, 3 the
 * warning tone delay), starting from key_origin_value seconds, on minute and second wheels; the
 * time goes back in com.videogoEXTRA_SELECT_TIME. The warning tone delay is the device's own
 * (com.videogo.EXTRA_DEVICE_ID): it is set on the device, then posted as a WarnToneDelayEvent.
 */
class AlarmTimeSettingActivity : BaseActivity() {

    /**
     * Starts from key_origin_value (0 if absent) and is changed only by the picker.
     */
    private var seconds = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_time_setting)
        // An absent extra gives 1. Any type other than 1 or 2 gets the warning tone title.
        val type = intent.getIntExtra("key_des_type", 1)
        seconds = intent.getIntExtra("key_origin_value", 0)
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(when (type) {
                1 -> R.string.perimeter_alarm_delay
                2 -> R.string.sounder_time
                else -> R.string.warning_tone_delay
            })
            addBackButton()
            addRightButton(getString(R.string.save)) {
                // Only type 3 goes to the device. Any other type, including one that shows the
                // warning tone title, returns its seconds to the caller.
                if (type == 3) {
                    saveWarnToneDelay()
                } else {
                    setResult(Activity.RESULT_OK, Intent().putExtra("com.videogoEXTRA_SELECT_TIME", seconds))
                    finish()
                }
            }
        }
        val time = findViewById<TextView>(R.id.tv_time)
        time.text = StringUtils.formatTime(seconds)
        time.setOnClickListener {
            // The wheels open on the current time split into minutes and seconds, so 90 seconds
            // opens at 1 and 30.
            AlarmTimePickerBuilder().initPicker(this).setMinuteSecondRange(MAX_SECONDS)
                .setSelectedValue(seconds / 60, seconds % 60)
                .setOnChangeListener(object : OptionPicker.OnSelectListener {
                    override fun onSelect(option1: Int, option2: Int, option3: Int) {
                        // Picking 2 minutes and 15 seconds gives 2 * 60 + 15 = 135, shown as
                        // "2m15s".
                        seconds = option1 * 60 + option2
                        time.text = StringUtils.formatTime(seconds)
                    }
                }).picker.show()
        }
    }

    private fun saveWarnToneDelay() {
        val serial = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")
        showWaitingDialog()
        // The device call runs off the main thread. If it throws, the error branch shows the
        // failure toast and the page stays open.
        Observable.fromCallable { DeviceSettingManager.getInstance().setWarnToneDelay(serial, seconds) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissWaitingDialog()
                EventBus.getDefault().post(WarnToneDelayEvent(seconds))
                finish()
            }, {
                dismissWaitingDialog()
                showToast(R.string.hc_public_operational_fail)
            })
    }

    companion object {
        /** The longest time the wheels offer: 15 minutes. */
        private const val MAX_SECONDS = 900
    }
}
