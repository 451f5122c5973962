/*
 * Handles the result of a deletion started by DeleteHolder. On success it shows a toast, posts a
 * list-refresh event and a device-deleted event, removes EVBEZA devices through EvbezaUtils and
 * finishes the activity. On failure it maps VideoGoNetSDKException codes to a toast or to an
 * ActivityUtilsService call. The activity and device info are read from the holder's host when the
 * result arrives, so the host must still be set then.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.setting.DeviceSettingActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.pre.model.device.category.DeviceModel
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.EvbezaUtils
import io.reactivex.observers.DefaultObserver
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceDeletedEvent
import unnamed.R

class DeleteCallbackObserver(private val holder: DeleteHolder): DefaultObserver<Any>() {
    override fun onNext(o: Any) {
        val result = o as Boolean
        // Loading is hidden before the result is checked, so the spinner goes away even when the
        // result is false or the device info is gone.
        holder.dismissLoading()
        val activity = holder.host!!.getActivity()
        val deviceInfo = holder.host!!.getDeviceInfo()
        // A false result or missing device info only hides loading; the activity stays open and no
        // event is posted.
        if (result && deviceInfo != null) {
            holder.showToast2(R.string.detail_del_device_success)
            EventBus.getDefault().post(RefreshChannelListViewEvent(2))
            // Both events carry or follow the serial read above and are posted before the activity
            // finishes.
            EventBus.getDefault().post(DeviceDeletedEvent(deviceInfo.deviceSerial))
            if (deviceInfo.deviceModel == DeviceModel.EVBEZA) {
                EvbezaUtils.removeDevice(deviceInfo.deviceSerial)
            }

            // Finishing closes the settings screen of the device that was just deleted.
            activity.finish()
        }
    }

    override fun onComplete() {}

    override fun onError(e: Throwable) {
        // Loading is dismissed for every error; VideoGoNetSDKException gets code-specific handling
        // and other errors get a generic failure toast.
        holder.dismissLoading()
        when (e) {
            is VideoGoNetSDKException -> {
                // This holds the host; each branch fetches the Activity from it.
                val activity = holder.host!!
                when(e.errorCode) {
                    // no network connection
                    99991 -> holder.showToast2(R.string.alarm_message_del_fail_network_exception)
                    99997 -> {
                        val sessionService = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                        sessionService.closeActivity(activity.getActivity() as Activity)
                    }
                    106002 -> {
                        val activityUtilsService = ARouter.getInstance()
                                .navigation(ActivityUtilsService::class.java)
                        activityUtilsService.initialize(activity.getActivity())
                    }
                    else -> (activity.getActivity() as DeviceSettingActivity).showToast(R.string.alarm_message_del_fail_txt, e.errorCode)
                }
            }
            else -> holder.showToast2(R.string.alarm_message_del_fail_txt)
        }
    }

}
