/*
 * Shows a device-transfer row and, when it is tapped, checks whether the device is shared before
 * opening the transfer screen. refresh sets the row's visibility and attaches the click listener.
 * onClick shows loading and starts a share-status request through subscribe. The result is read
 * from the error callback, where the error code chooses between a confirmation dialog and direct
 * navigation. showTransferConfirm and navigateToTransfer both read the device and activity from ui
 * when they are called and return silently if either is missing.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.app.AlertDialog
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.google.common.base.Optional
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.arouter.DeviceSettingService
import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.restful.exception.VideoGoNetSDKException

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DefaultObserver

import unnamed.DeviceBindStatusApi
import unnamed.DeviceSettingHost
import unnamed.Logger
import unnamed.ResourceIds
import unnamed.SettingItem

/**
 * Tags this holder with the TYPE_DEVICE_TRANSFER setting type.
 */
@SettingItem(settingType = SettingType.TYPE_DEVICE_TRANSFER)
class DeviceTransferHolder(view: View, host: DeviceSettingHost, disposables: CompositeDisposable) :
    AbstractSettingHolder(view, host, disposables) {

    /**
     * Stays null until initView runs, and refresh only uses it through a safe call.
     */
    private var transferLayout: LinearLayout? = null

    /**
     * Returns the layout resource id for this row, even though the method is named getType.
     */
    override fun getType(): Int {
        return ResourceIds.layout.layout_device_setting_device_transfer
    }

    override fun initView() {
        transferLayout = this.findView(ResourceIds.id.device_transfer_layout)
    }

    override fun refresh() {
        // The click listener is attached only in the supported branch, because an unsupported row
        // is hidden.
        if (checkSupported()) {
            setItemVisible(true)
            transferLayout?.setOnClickListener(this)
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View) {
        // Without device info the tap is ignored: no request is made and no loading is shown.
        val deviceInfo = ui?.deviceInfo ?: return
        val observable = DeviceBindStatusApi.queryShareStatus(deviceInfo.deviceSerial).rxGet()
        showLoading()
        subscribe(observable, object : DefaultObserver<Any>() {
            override fun onNext(o: Any) {
                hideLoading()
                // The unchecked cast expects the stream to emit an Optional; when it is absent,
                // orNull yields null and the log prints a null code.
                val meta = (o as Optional<BaseRespV3>).orNull()
                showToast(ResourceIds.string.device_share_info_get_failed)
                Logger.logDebug(
                    TAG, "get device is shared to others error:" +
                            meta?.meta?.code
                )
            }

            // The share state arrives as an exception whose code picks the branch; any Throwable
            // other than VideoGoNetSDKException only hides the loading, with no message.
            override fun onError(e: Throwable) {
                hideLoading()
                // 121000: device is shared to others, 121001: not shared
                if (e is VideoGoNetSDKException) {
                    when (e.errorCode) {
                        121000 -> {
                            showTransferConfirm(true)
                        }
                        121001 -> {
                            showTransferConfirm(false)
                        }
                        else -> {
                            showToast(ResourceIds.string.device_share_info_get_failed)
                            Logger.logDebug(TAG, "get device is shared to others error:" + e.errorCode)
                        }
                    }
                }
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * When isShared is true, the user must confirm in a dialog before navigating; when it is
     * false, navigation happens at once.
     */
    private fun showTransferConfirm(isShared: Boolean) {
        val deviceInfo = ui?.deviceInfo ?: return
        val host = ui ?: return
        val activity = host.getActivity()
        if (isShared) {
            val transferDialog: AlertDialog?
            transferDialog = AlertDialog.Builder(activity)
                .setMessage(ResourceIds.string.share_device_transfer_operate_tips)
                .setNegativeButton(ResourceIds.string.hc_public_cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton(ResourceIds.string.device_transfer_action) { _, _ ->
                    navigateToTransfer(deviceInfo)
                }
                .create()
            // The positive button navigates with the deviceInfo captured at the start of this
            // method; it does not read ui again.
            transferDialog?.show()
        } else {
            navigateToTransfer(deviceInfo)
        }
    }

    /**
     * Does nothing when the activity is null or when ARouter provides no DeviceSettingService.
     */
    private fun navigateToTransfer(deviceInfo: DeviceInfoExt) {
        val activity = ui?.getActivity()
        activity?.let {
            val deviceSettingService = ARouter.getInstance().navigation(DeviceSettingService::class.java)
            deviceSettingService?.openDeviceSetting(it, deviceInfo.deviceSerial)
        }
    }

    /**
     * Returns false for every input, including null.
     */
    override fun isSupported(ext: DeviceInfoExt?): Boolean {
        return false
    }

    companion object {
        private const val TAG = "DeviceTransferHolder"
    }
}
