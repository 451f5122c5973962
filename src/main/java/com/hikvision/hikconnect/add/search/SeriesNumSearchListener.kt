/*
 * Receives the async result of adding a device and reports it to SeriesNumSearchActivity through
 * that class's static helpers. On success it stores the returned device and, when a password was
 * entered, copies it onto the device and saves it by serial. It then signals that the add has
 * finished. On error, code 105000 is also treated as finished, and any other code is shown to the
 * user.
 */
package com.hikvision.hikconnect.add.search

import android.text.TextUtils
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.DevPwdUtil
import unnamed.Logger

class SeriesNumSearchListener(private val activity: SeriesNumSearchActivity) : AsyncListener<DeviceInfoExt, VideoGoNetSDKException>() {

    override fun onError( data: VideoGoNetSDKException?) {
        val e = data as VideoGoNetSDKException
        super.onError(e)
        // Code 105000 takes the same onAddFinished path as a success and shows no error.
        if (e.errorCode == 105000) {
            SeriesNumSearchActivity.onAddFinished(activity)
        } else {
            SeriesNumSearchActivity.showError(activity, e.errorCode)
        }
        // The failure is logged for every error, including 105000; the !! throws if the activity
        // holds no search info.
        Logger.logError("SeriesNumSearchActivity", "add camera:" + SeriesNumSearchActivity.getSearchDeviceInfo(activity)!!.getSubSerial() + " fail")
    }

    override fun onResult( data: DeviceInfoExt?, from: From?) {
        SeriesNumSearchActivity.setDeviceInfo(activity, data as DeviceInfoExt)
        // The password is applied and saved only when it is non-empty and device info was set just
        // above.
        if (!TextUtils.isEmpty(SeriesNumSearchActivity.getPassword(activity)) && SeriesNumSearchActivity.getDeviceInfo(activity) != null) {
            SeriesNumSearchActivity.getDeviceInfo(activity)!!.deviceInfoEx.setPassword(SeriesNumSearchActivity.getPassword(activity))
            DevPwdUtil.savePassword(SeriesNumSearchActivity.getDeviceInfo(activity)!!.deviceSerial, SeriesNumSearchActivity.getPassword(activity))
        }
        SeriesNumSearchActivity.onAddFinished(activity)
    }
}
