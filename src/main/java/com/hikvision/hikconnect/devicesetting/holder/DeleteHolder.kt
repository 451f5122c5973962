/*
 * Shows the delete-device row in device settings, with a prompt when the device is offline or its
 * info is missing. Tapping the button logs an analytics event and asks for confirmation.
 * Confirming shows loading and runs DeleteDeviceCallable through subscribe with
 * DeleteCallbackObserver. That observer hides loading via dismissLoading and handles success or
 * failure. The row is offered for every device.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.pre.model.device.DeviceInfoExt
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import unnamed.AnalyticsEvent
import unnamed.DeviceSettingHost
import unnamed.R
import unnamed.SettingItem

@SettingItem(settingType = SettingType.TYPE_DELETE_DEVICE)
class DeleteHolder(
        view: View,
        host: DeviceSettingHost?,
        disposable: CompositeDisposable?
) : AbstractSettingHolder(view, host, disposable), View.OnClickListener {
    private var deleteButton: Button? = null
    private var offlinePrompt: TextView? = null

    override fun getType(): Int {
        return R.layout.layout_device_setting_delete
    }

    override fun refresh() {
        // The listener is set on the button, not the row, so only the button starts a deletion.
        deleteButton?.setOnClickListener(this)
        val deviceInfoExt = host?.getDeviceInfo()
        // Missing device info is treated like offline, so the prompt is shown in that case too.
        if (null == deviceInfoExt || !deviceInfoExt.isOnline) {
            offlinePrompt?.visibility = View.VISIBLE
        } else {
            offlinePrompt?.visibility = View.GONE
        }
    }

    override fun initView() {
        deleteButton = findView(R.id.delete_device) as Button?
        offlinePrompt = findView(R.id.offline_prompt) as TextView?
    }

    override fun isSupported(info: DeviceInfoExt?): Boolean {
        return true
    }

    override fun onClick(v: View) {
        val host = host ?: return
        val thiz = host.activity
        OblatixLog.log(AnalyticsEvent(140015))
        val builder = AlertDialog.Builder(thiz).apply {
            setMessage(R.string.detail_del_device_btn_tip)
            setNegativeButton(R.string.hc_public_cancel) { dialog, _ -> dialog.dismiss() }
            // Deletion runs only from the positive button; cancel just dismisses the dialog.
            setPositiveButton(R.string.hc_public_certain, { dialog, which -> deleteDevice() })
        }
        builder.create().show()
    }

    private fun deleteDevice() {
        // The serial is null if the host or device info is gone, and it is passed on as is.
        val deviceSerial = host?.getDeviceInfo()?.deviceSerial
        // Loading stays up until DeleteCallbackObserver calls dismissLoading, which it does in
        // both onNext and onError.
        showLoading()
        val callable = DeleteDeviceCallable(deviceSerial)
        // fromCallable defers the network check and the deletion until subscribe subscribes to the
        // observable.
        val observable = Observable.fromCallable(callable)
        subscribe(observable, DeleteCallbackObserver(this))
    }

    /**
     * This wrapper lets DeleteCallbackObserver drive the loading indicator.
     */
    internal fun dismissLoading() {
        hideLoading()
    }
}
