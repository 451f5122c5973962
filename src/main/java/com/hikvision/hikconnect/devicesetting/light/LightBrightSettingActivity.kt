/*
 * Screen for setting an alarm light's brightness. onCreate reads the device id from the intent,
 * shows a waiting dialog and fetches the device's remote info. DeviceInfoListener stores the
 * current brightness and, once the percent label has been laid out, moves the seek bar to that
 * value. Dragging the bar updates the label text and position live, and releasing it sends the
 * value once through setAlarmLight. brightness keeps the last value the device confirmed, and a
 * failed set moves the bar back to it.
 */
package com.hikvision.hikconnect.devicesetting.light

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewTreeObserver
import android.widget.SeekBar
import com.oblatix.devicemgr.DeviceManager
import com.oblatix.devicemgr.model.DeviceInfoExt
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.hikvision.hikconnect.devicesetting.widget.PercentSeekBar
import com.videogo.app.BaseActivity
import com.videogo.restful.exception.VideoGoNetSDKException
import kotlinx.android.synthetic.main.activity_light_bright_setting.*
import unnamed.DeviceBindStatusApi
import unnamed.ResourceIds

class LightBrightSettingActivity : BaseActivity() {

    private var deviceId: String? = null
    /**
     * Null until the fetch returns a value; it is updated only after a successful set, which makes
     * it the roll-back target on failure.
     */
    private var brightness: Int? = null
    /**
     * Label width captured after the first layout, used when tv_percent.width still reads 0.
     */
    private var percentWidth = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.LayoutRes.activity_light_bright_setting)

        // If this extra is missing, the deviceId!! below throws.
        deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")

        title_bar.setTitle(ResourceIds.StringRes.light_bright_setting)
        title_bar.addBackButton()

        seek_bar.setTrackListener(SeekBarListener(this))

        showWaitingDialog()
        //查询当前报警灯的亮度值
        DeviceManager.getDevice<DeviceInfoExt>(deviceId!!).asyncRemote(DeviceInfoListener(this))
    }

    /**
     * 应用最新的亮度设置，非实时调节
     */
    private fun applyBrightness(value: Int) {
        showWaitingDialog()
        // Reached only from onTrackingStopped, so a drag sends one request rather than one per
        // progress step.
        DeviceBindStatusApi.setAlarmLight(deviceId, value).asyncRemote(SetBrightnessListener(this, value))
    }

    private class SetBrightnessListener(private val activity: LightBrightSettingActivity, private val value: Int) :
        AsyncListener<Any?, VideoGoNetSDKException>() {

        @SuppressLint("SetTextI18n")
        override fun onError(error: VideoGoNetSDKException) {
            activity.dismissWaitingDialog()
            super.onError(error)
            activity.showToast(activity.getString(ResourceIds.StringRes.hc_public_operational_fail) + " (" + error.errorCode + ")")
            //回退到设置成功前的状态
            if (activity.brightness != null) {
                activity.seek_bar.progress = activity.brightness!!
            }
        }

        override fun onResult(data: Any?, from: From?) {
            activity.dismissWaitingDialog()
            activity.brightness = value
        }
    }

    private class DeviceInfoListener(private val activity: LightBrightSettingActivity) :
        AsyncListener<DeviceInfoExt, Exception>() {

        override fun onError(exception: Exception) {
            super.onError(exception)
            activity.dismissWaitingDialog()
            activity.showToast(ResourceIds.StringRes.hc_public_operational_fail)
        }

        @SuppressLint("SetTextI18n")
        override fun onResult(deviceInfo: DeviceInfoExt?, from: From?) {
            activity.dismissWaitingDialog()
            // If any link in this chain is null, brightness stays null, and the label and bar are
            // left untouched.
            activity.brightness = deviceInfo?.statusInfo?.optionals?.alarmLight
            if (activity.brightness != null) {
                activity.tv_percent.text = activity.brightness.toString() + "%"
                // Before layout the label's width is 0, so positioning waits for the first layout
                // pass.
                activity.tv_percent.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(activity))
            }
        }

        private class GlobalLayoutListener(private val activity: LightBrightSettingActivity) : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                activity.percentWidth = activity.tv_percent.width
                activity.seek_bar.progress = activity.brightness!!
                // Removing itself makes this run once, not on every later layout.
                activity.tv_percent.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }

    private class SeekBarListener(private val activity: LightBrightSettingActivity) : PercentSeekBar.TrackListener {
        override fun onTrackingStopped() {
            activity.applyBrightness(activity.seek_bar.progress)
        }

        @SuppressLint("SetTextI18n")
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, x: Float) {
            if (progress <= 0) {
                // Progress 0 is pushed up to 1, so the lowest reachable value is 1; the label is
                // not changed in this call.
                activity.seek_bar.progress = 1
            } else {
                // Integer math: progress 50 with max 100 shows "50%", while progress 1 with max 3
                // shows "33%".
                activity.tv_percent.text = (progress * 100 / seekBar!!.max).toString() + "%"
                // 更新百分比的x坐标
                var percentWidth = activity.tv_percent.width
                if (percentWidth == 0) {
                    percentWidth = activity.percentWidth
                }
                // Centres the label on the thumb: x 200 and width 60 put its left edge at 170.
                activity.tv_percent.x = x - percentWidth / 2
            }
        }
    }
}
