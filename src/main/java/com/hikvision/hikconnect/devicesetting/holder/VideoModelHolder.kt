/*
 * Shows a device's video standard as PAL or NTSC for online W2S devices. The mode is loaded from
 * `VideoModeRepository` and passed to an editor screen when the row is tapped. The integer
 * `loadState` drives `refreshUi`: 2 shows loading, 3 shows the fetched mode, 4 shows a retryable
 * failure, and 1 changes nothing. `refresh` starts the fetch only once, guarded by `dataLoaded`.
 * The async callback in `fetchVideoMode` sets the state and redraws, and tapping the failure
 * layout repeats the fetch.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.devicesetting.videomode.VideoModeActivity
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.category.DeviceModel
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.R
import unnamed.SettingItem
import unnamed.VideoModeRepository

@SettingItem(settingType = SettingType.TYPE_VIDEO_MODEL)
class VideoModelHolder(itemView: View,
                       host: DeviceSettingHost,
                       compositeDisposable: CompositeDisposable)
    : AbstractSettingHolder(itemView, host, compositeDisposable) {


    companion object {
    }

    override fun getType() = R.layout.layout_device_setting_video_model

    private var loadingBar: ProgressBar? = null
    private var modeText: TextView? = null
    private var failLayout: LinearLayout? = null
    private var successLayout: LinearLayout? = null

    /**
     * Starts at 1, where `refreshUi` does nothing, until the first fetch sets it to 2.
     */
    var loadState = 1
    /**
     * True means a fetch is still due. It is cleared after the first fetch starts, so later
     * `refresh` calls keep the current display instead of reloading.
     */
    private var dataLoaded = true
    /**
     * A value of 1 is shown as PAL and any other value as NTSC.
     */
    var videoMode = 1


    override fun initView() {
        loadingBar = findView(R.id.video_mode_loading)
        modeText = findView(R.id.video_mode_tv)
        failLayout = findView(R.id.video_mode_fail_layout)
        successLayout = findView(R.id.video_mode_success_layout)
    }

    override fun isSupported(ext: DeviceInfoExt?): Boolean {
        if (ext == null) {
            return false
        }

        return ext.deviceModel == DeviceModel.W2S && ext.isOnline
    }

    override fun refresh() {
        if (checkSupported()) {
            setItemVisible(true)

            // Loading is drawn before `fetchVideoMode` runs, because the async callback may later
            // replace it with state 3 or 4.
            if (host != null && dataLoaded) {
                loadState = 2
                refreshUi()

                fetchVideoMode()

                dataLoaded = false
            }
        } else {
            setItemVisible(false)
        }
    }

    fun refreshUi() {
        when (loadState) {
            1 -> {
            }
            2 -> {
                rootView?.visibility = View.VISIBLE
                loadingBar!!.visibility = View.VISIBLE
                failLayout!!.visibility = View.GONE
                successLayout!!.visibility = View.GONE
            }

            3 -> {
                if (videoMode == 1) {
                    modeText!!.text = "PAL"
                } else {
                    modeText!!.text = "NTSC"
                }

                loadingBar!!.visibility = View.GONE
                failLayout!!.visibility = View.GONE
                successLayout!!.visibility = View.VISIBLE
                // The row becomes clickable only after a successful load, so the editor always
                // receives a fetched mode.
                rootView?.setOnClickListener(this)
            }

            4 -> {
                loadingBar!!.visibility = View.GONE
                successLayout!!.visibility = View.GONE
                failLayout!!.visibility = View.VISIBLE
                // The failure layout doubles as a retry button, handled in `onClick`.
                failLayout!!.setOnClickListener(this)
            }
        }
    }

    override fun onClick(v: View) {
        // 视频制式: the row itself
        if (v === rootView) {
            val activity = host!!.getActivity()
            val ext = host!!.getDeviceInfo() ?: return
            var intent = Intent(activity, VideoModeActivity::class.java)
            intent.putExtra("com.videogo.VIDEO_MODE", videoMode)
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", ext.deviceSerial)
            // The editor receives the current mode and serial, and its result returns to the host
            // activity under request code 1004.
            activity.startActivityForResult(intent, 1004)
        } else if (R.id.video_mode_fail_layout == v.id) {
            // A retry resets the view to loading before fetching again; `dataLoaded` is not
            // touched.
            loadState = 2
            refreshUi()
            fetchVideoMode()
        }
    }

    private fun fetchVideoMode() {
        if (null == host) {
            return;
        }

        // With no device info, no request is made and the view stays in whatever state it was in.
        var ext = host!!.getDeviceInfo() ?: return

        // `asyncRemote` queries remotely. A result stores the mode and moves to state 3, and an
        // error moves to state 4.
        VideoModeRepository.getVideoMode(ext.deviceSerial).asyncRemote(object : AsyncListener<Int, Throwable>() {
            override fun onError(error: Throwable?) {
                loadState = 4
                refreshUi()
            }

            override fun onResult(result: Int?, from: From?) {
                videoMode = result!!
                loadState = 3
                refreshUi()
            }
        })
    }
}
