/*
 * Shows the entrance-door open duration for online devices in the entrance-door model group and
 * lets the user change it through a DskTimeDialog. refresh shows the cached acsOpenTime when it is
 * not -1. For ISAPI entrance-door models with no cached value, it fetches the duration from the
 * device once, guarded by fetchRequested. Both the fetch and a change made in the dialog write
 * acsOpenTime into statusInfo and save it, so later refreshes use the cached value. ISAPI models
 * are updated through AcsRequestFactory and other models through IEntraceGuardBiz.
 * showOpenDuration, showRetry and the loading step each make one of three views visible: text,
 * progress or retry button.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.google.common.base.Optional
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.devicesetting.widget.DskTimeDialog
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IEntraceGuardBiz
import com.videogo.pre.http.bean.device.entrace.EntraceDoorParamSet
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.category.DeviceModelGroup
import com.videogo.restful.exception.VideoGoNetSDKException

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DefaultObserver

import unnamed.AcsRequestFactory
import unnamed.DeviceSettingHost
import unnamed.Logger
import unnamed.ResourceIds
import unnamed.SettingItem

@SettingItem(settingType = SettingType.TYPE_DOOR_OPEN)
class DoorOpenHolder(view: View, host: DeviceSettingHost, disposables: CompositeDisposable) :
    AbstractSettingHolder(view, host, disposables) {

    /**
     * The text, progress and retry views are switched so that only one is visible in each state.
     */
    private var infoText: TextView? = null
    private var loadingProgress: ProgressBar? = null
    private var retryButton: ImageView? = null
    /**
     * Kept in a field so the success callbacks can dismiss it; each click replaces it with a new
     * dialog.
     */
    private var timeDialog: DskTimeDialog? = null
    /**
     * Becomes true once a fetch has been attempted, so later refresh calls skip the request; only
     * the retry button resets it.
     */
    private var fetchRequested = false

    override fun getType(): Int {
        return ResourceIds.layout.layout_device_setting_door_open
    }

    /**
     * A null ext returns false, and so does an offline device even when its model belongs to
     * ENTRANCE_DOOR.
     */
    override fun isSupported(ext: DeviceInfoExt?): Boolean {
        if (ext == null) {
            return false
        }
        return ext.isOnline && DeviceModelGroup.ENTRANCE_DOOR.isBelong(ext.deviceModel)
    }

    override fun initView() {
        infoText = findView(ResourceIds.id.open_door_info)
        loadingProgress = findView(ResourceIds.id.loading_progress)
        retryButton = findView(ResourceIds.id.retry_btn)
    }

    override fun refresh() {
        if (checkSupported()) {
            setItemVisible(true)
            rootView.setOnClickListener(this)

            // The !! operators require ui, its deviceInfo and its statusInfo to be present
            // whenever the row is supported.
            val ext = ui?.deviceInfo!!
            val rawDuration = ext.statusInfo!!.optionals.acsOpenTime
            // For example, a cached value of 5 shows "5s" with no network call. A value of -1 on a
            // non-ISAPI model matches neither branch, so the text is left unchanged.
            if (rawDuration != -1) {
                showOpenDuration(rawDuration)
            } else if (DeviceModelGroup.ISAPI_ENTRANCE_DOOR.isBelong(ext.deviceModel) && fetchRequested.not()) {
                // the open duration is not cached yet, fetch it once from the device
                val deviceInfo = ui?.deviceInfo
                deviceInfo?.let { device ->
                    infoText?.visibility = View.GONE
                    loadingProgress?.visibility = View.VISIBLE
                    retryButton?.visibility = View.GONE
                    val acsObservable = AcsRequestFactory.doorParamRequest(device.deviceSerial).rxGet()
                    subscribe(acsObservable, object : DefaultObserver<Any>() {
                        override fun onNext(t: Any) {
                            // The emitted value is expected to be an Optional; an empty one is
                            // treated like a failure and shows retry.
                            val deviceInfo1 = t as Optional<*>
                            if (deviceInfo1.isPresent) {
                                // Caching and saving the value makes the next refresh take the
                                // cached branch instead of fetching again.
                                device.statusInfo!!.optionals.acsOpenTime =
                                    (deviceInfo1.get() as EntraceDoorParamSet).openDuration
                                device.statusInfo!!.save()
                                showOpenDuration((deviceInfo1.get() as EntraceDoorParamSet).openDuration)
                            } else {
                                showRetry()
                            }
                        }

                        // Any error, whatever its type, offers the retry button.
                        override fun onError(e: Throwable) {
                            showRetry()
                        }

                        override fun onComplete() {
                        }
                    })
                }
                // Set as soon as the request is started, whatever its result, so repeated
                // refreshes do not send duplicate requests; it is set even when the let block did
                // not run.
                fetchRequested = true
            }
        } else {
            setItemVisible(false)
        }
    }

    /**
     * Opens the duration dialog; the new value is sent only when the dialog calls onTimeSet.
     */
    override fun onClick(v: View) {
        Logger.logDebug("open_door_layout","open_door_layout")
        val ext = ui?.deviceInfo
        ext?.let {
            val host = ui ?: return
            timeDialog = DskTimeDialog(host.getActivity(), ext, object : DskTimeDialog.OnTimeSetListener {
                override fun onTimeSet(duration: Int) {
                    val deviceInfo = ui?.deviceInfo
                    deviceInfo?.let {
                        //ISAPI门禁
                        if (DeviceModelGroup.ISAPI_ENTRANCE_DOOR.isBelong(deviceInfo.deviceModel)) {
                            val acsObservable = AcsRequestFactory.setDoorOpenDuration(
                                deviceInfo.deviceSerial,
                                duration
                            ).rxGet()
                            showLoading()
                            subscribe(acsObservable, object : DefaultObserver<Any>() {
                                override fun onError(e: Throwable) {
                                    hideLoading()
                                    // Errors that are not VideoGoNetSDKException are reported to
                                    // updateState with code 0.
                                    val exception =
                                        if (e is VideoGoNetSDKException) e.errorCode else 0
                                    ui?.updateState(ResourceIds.string.hc_public_operational_fail,
                                        exception)
                                }

                                override fun onNext(result: Any) {
                                    hideLoading()
                                    // The local cache is written only after the device accepts the
                                    // new value, so a failure keeps the old duration.
                                    deviceInfo.statusInfo!!.optionals.acsOpenTime = duration
                                    deviceInfo.statusInfo!!.save()
                                    showToast(ResourceIds.string.detail_modify_success)
                                    // Sets the text directly instead of calling showOpenDuration,
                                    // so the visibility of the three views stays as it is.
                                    infoText?.text =
                                        "${deviceInfo.statusInfo!!.optionals.acsOpenTime}s"
                                    // The dialog is dismissed only on success; the error path
                                    // leaves it as it is.
                                    timeDialog?.dismiss()
                                }

                                override fun onComplete() {
                                }

                            })
                        } else {
                            //其他门禁
                            val iscObservable = BizFactory.create(IEntraceGuardBiz::class.java)
                                .setDoorTime(deviceInfo.deviceSerial, duration)
                            showLoading()
                            subscribe(iscObservable, object : DefaultObserver<Any>() {
                                override fun onNext(t: Any) {
                                    hideLoading()
                                    deviceInfo.statusInfo!!.optionals.acsOpenTime = duration
                                    deviceInfo.statusInfo!!.save()
                                    showToast(ResourceIds.string.detail_modify_success)
                                    infoText?.text =
                                        "${deviceInfo.statusInfo!!.optionals.acsOpenTime}s"
                                    timeDialog?.dismiss()
                                }

                                override fun onError(e: Throwable) {
                                    hideLoading()
                                    ((e as? VideoGoNetSDKException)?.errorCode ?: 0).let {
                                        ui?.updateState(
                                            ResourceIds.string.hc_public_operational_fail,
                                            it
                                        )
                                    }
                                }

                                override fun onComplete() {
                                }

                            })
                        }
                    }
                }
            });
            timeDialog?.show()
        }
    }

    /**
     * The lint check is suppressed because the shown text is built by appending "s" to the number.
     */
    @SuppressLint("SetTextI18n")
    private fun showOpenDuration(duration: Int) {
        infoText?.visibility = View.VISIBLE
        loadingProgress?.visibility = View.GONE
        retryButton?.visibility = View.GONE
        infoText?.text = "${duration}s"
    }

    /**
     * Replaces the retry listener on each call; a tap runs the whole refresh again.
     */
    private fun showRetry() {
        infoText?.visibility = View.GONE
        loadingProgress?.visibility = View.GONE
        retryButton?.visibility = View.VISIBLE
        retryButton?.setOnClickListener {
            // The flag must be cleared first, because refresh skips the fetch while it is true.
            fetchRequested = false
            refresh()
        }
    }
}
