/*
 * Sends open and close commands to an access-control door and keeps the device's cached door
 * status in step. Each command shows a loading dialog that cannot be cancelled, sends its request
 * through AcsRequestFactory on the schedulers from Utils.applySchedulers, and dismisses the dialog
 * in onNext or onError. On a present response with statusCode 1, it shows a success toast,
 * notifies DoorStateHelper, writes acsDoorStatus (0 open, 1 closed) into statusInfo, saves it and
 * posts a list refresh. After an open, a delayed task calls syncAcsDoorStatus, which reads the
 * magnetic sensor state and sends the status on to EventBus listeners and the React Native
 * service.
 */
package unnamed

import android.content.Context
import android.os.Handler
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.devicemgr.model.filter.DeviceStatusOptionals
import com.google.common.base.Optional
import com.videogo.arouter.reactnative.ReactNativeRouterService
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.eventbus.UpdateEntranceStatusEvent
import com.videogo.exception.AlarmHostException
import com.videogo.pre.http.bean.device.entrace.AcsWorkStatusRes
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import io.reactivex.observers.DefaultObserver
import org.greenrobot.eventbus.EventBus

object DoorControl {

    @JvmStatic
    fun openDoor(context: Context, deviceInfoEx: DeviceInfoEx) {
        val loadingDialog = LoadingDialog(context)
        // Cancelling is disabled so the dialog stays up until the observer dismisses it in onNext
        // or onError.
        loadingDialog.setCancelable(false)
        loadingDialog.show()
        // The observer gets the dialog, context and device so it can dismiss the dialog, show
        // toasts and update the cached status.
        AcsRequestFactory.doorControlRequest(deviceInfoEx.deviceSerial, "open", "")
            .rxGet().compose(Utils.applySchedulers()).subscribe(OpenDoorObserver(loadingDialog, context, deviceInfoEx))
    }

    @JvmStatic
    fun closeDoor(context: Context, deviceInfoEx: DeviceInfoEx) {
        val loadingDialog = LoadingDialog(context)
        loadingDialog.setCancelable(false)
        loadingDialog.show()
        AcsRequestFactory.doorControlRequest(deviceInfoEx.deviceSerial, "close", "")
            .rxGet().compose(Utils.applySchedulers())
            .subscribe(object : DefaultObserver<Any>() {
                override fun onNext(t: Any) {
                    (t as Optional<*>).also {
                        loadingDialog.dismiss()
                        // Success needs both a present Optional and statusCode 1; an empty
                        // Optional or any other code shows the failure toast and leaves the cached
                        // status as it was.
                        if (t.isPresent && (t.get() as NormalIsapiRes).statusCode == 1) {
                            Utils.showToast(context, Resources2.StringIds.closedoor_success)
                            DoorStateHelper.notifyDoorStateChanged(deviceInfoEx.deviceSerial, context)

                            // 动态信息开门状态 1:关门
                            val dt = deviceInfoEx.statusInfo
                            // This requires statusInfo to be non-null, since !! throws on null.
                            val optionalTag: DeviceStatusOptionals = dt!!.optionals
                            optionalTag.acsDoorStatus = 1
                            deviceInfoEx.statusInfo!!.save()

                            EventBus.getDefault().post(RefreshChannelListViewEvent())
                        } else {
                            Utils.showToast(context, Resources2.StringIds.hc_public_operational_fail)
                        }
                    }
                }

                override fun onComplete() {

                }

                override fun onError(throwable: Throwable) {
                    // The dialog is dismissed before the toast, so an error never leaves it
                    // showing.
                    loadingDialog.dismiss()
                    var errorCode: Int = -1
                    if (throwable is VideoGoNetSDKException) {
                        errorCode = (throwable as VideoGoNetSDKException).errorCode
                    } else if (throwable is AlarmHostException) {
                        errorCode = (throwable as AlarmHostException).errorCode
                    }
                    Utils.showToast(context, Resources2.StringIds.hc_public_operational_fail)
                }

            })
    }

    /**
     * Observer for the open request. Unlike the close flow, it also schedules a later sync of the
     * door status from the device.
     */
    class OpenDoorObserver(
        private val loadingDialog: LoadingDialog,
        private val context: Context,
        private val deviceInfoEx: DeviceInfoEx
    ) : DefaultObserver<Any>() {

        override fun onNext(t: Any) {
            (t as Optional<*>).also {
                loadingDialog.dismiss()
                if (it.isPresent && (t.get() as NormalIsapiRes).statusCode == 1) {
                    Utils.showToast(context, Resources2.StringIds.opendoor_success)
                    DoorStateHelper.notifyDoorStateChanged(deviceInfoEx.deviceSerial, context)

                    // 动态信息开门状态 0:开门
                    val dt = deviceInfoEx.statusInfo
                    val optionalTag: DeviceStatusOptionals = dt!!.optionals
                    optionalTag.acsDoorStatus = 0
                    deviceInfoEx.statusInfo!!.save()

                    EventBus.getDefault().post(RefreshChannelListViewEvent())
                    // 延时配置开门时间同步门禁状态
                    Handler().postDelayed(DoorStatusSyncTask(), (deviceInfoEx.statusInfo!!.optionals.acsOpenTime + 1L) * 1000L)
                } else {
                    Utils.showToast(context, Resources2.StringIds.hc_public_operational_fail)
                }
            }
        }

        override fun onComplete() {

        }

        override fun onError(throwable: Throwable) {
            loadingDialog.dismiss()
            Utils.showToast(context, Resources2.StringIds.hc_public_operational_fail)
        }

        /**
         * This is an inner class so that it can reach the observer's deviceInfoEx when it runs.
         */
        private inner class DoorStatusSyncTask : Runnable {
            override fun run() {
                syncAcsDoorStatus(deviceInfoEx)
            }
        }
    }

    @JvmStatic
    fun syncAcsDoorStatus(deviceInfoEx: DeviceInfoEx) {
        // Errors are ignored here, so a failed read leaves the cached status unchanged and shows
        // nothing to the user.
        AcsRequestFactory.workStatusRequest(deviceInfoEx.deviceSerial).rxGet().compose(Utils.applySchedulers())
            .subscribe(object : DefaultObserver<Any>() {
                override fun onNext(t: Any) {
                    (t as Optional<*>).also {
                        if (it.isPresent) {
                            val res = it.get() as AcsWorkStatusRes
                            // Only the first element is read: [1] stores 0, and [0] or any other
                            // first value stores 1. A null or empty array changes nothing and
                            // posts no events.
                            if (res.magneticStatus != null && res.magneticStatus.isNotEmpty()) {
                                // 门磁状态为1时记为开门(0)，否则记为关门(1)
                                val status = if (res.magneticStatus[0] == 1) 0 else 1
                                deviceInfoEx.statusInfo!!.optionals.acsDoorStatus = status
                                deviceInfoEx.statusInfo!!.save()
                                EventBus.getDefault().post(RefreshChannelListViewEvent())
                                // Besides the list refresh, entrance screens get
                                // UpdateEntranceStatusEvent, and the React Native side receives
                                // the serial together with the new status.
                                EventBus.getDefault().post(UpdateEntranceStatusEvent())
                                val reactNativeRouterService = ARouter.getInstance().navigation(ReactNativeRouterService::class.java)
                                val deviceSerial = deviceInfoEx.deviceSerial
                                reactNativeRouterService.sendDoorStateEvent(deviceSerial, status)
                            }
                        }
                    }
                }

                override fun onError(throwable: Throwable) {

                }

                override fun onComplete() {

                }
            })
    }
}
