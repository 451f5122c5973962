/*
 * Loads and saves the motion-detection area grid of one device channel and reports each outcome to
 * the view. Each public method branches on `local`: the remote branch goes through `deviceBiz` and
 * moves the area as Base64 text, and the local branch goes through `DeviceBindStatusApi` and moves
 * raw bytes plus column and row counts. The remote query stores the grid size it receives in
 * `width` and `height`. The inner task fetches a camera snapshot bitmap from the image cache,
 * trying a second time if the first try finds nothing.
 */
package com.hikvision.hikconnect.devicesetting.area

import android.graphics.Bitmap
import android.util.Base64
import com.oblatix.devicemgr.DeviceManager
import com.google.common.base.Optional
import com.videogo.app.BasePresenter
import com.videogo.camera.CameraInfoEx
import com.videogo.pre.model.camera.CameraInfoExt
import com.videogo.piccache.EzvizImageCache
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IDeviceBiz
import com.videogo.pre.http.bean.device.QueryMotionDetectAreaResp
import com.videogo.pre.http.bean.device.option.isapi.res.MotionAreaResult
import com.videogo.pre.model.device.entracedoor.QueryMotioDetectAreaInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import io.reactivex.observers.DefaultObserver
import java.util.concurrent.Callable
import unnamed.DeviceBindStatusApi

class AreaDrawingPresent(view: AreaDrawingContract.View) :
    BasePresenter(view), AreaDrawingContract.Presenter {
    /**
     * Held so the observers and the inner task can reach the view's callbacks and its context.
     */
    private val view: AreaDrawingContract.View
    private val deviceBiz: IDeviceBiz?
    private var height: Int = 0
    private var width: Int = 0

    /**
     * Callable so the snapshot can be loaded by an executor; `call` sleeps for up to a second, so
     * it blocks whichever thread runs it.
     */
    private inner class CameraBitmapTask(deviceId: String, channelNo: Int) :
        Callable<Bitmap> {
        private val mChannelNo: Int
        private val mDeviceId: String

        init {
            this.mDeviceId = deviceId
            this.mChannelNo = channelNo
        }

        override fun call(): Bitmap {
            return this.loadBitmap()
        }

        private fun loadBitmap(): Bitmap {
            // Uses only the locally held camera record, so a channel not yet cached takes the
            // exception path below.
            val deviceInfoExt = DeviceManager.getCamera<CameraInfoExt>(this.mDeviceId, this.mChannelNo).local()
            val cameraInfoEx: CameraInfoEx? = deviceInfoExt?.cameraInfoEx
            if (cameraInfoEx == null) {
                throw VideoGoNetSDKException()
            }
            val cameraInfo = EzvizImageCache.with(this@AreaDrawingPresent.view.getContext()).load(cameraInfoEx).getBitmap()
            if (cameraInfo != null) {
                return cameraInfo
            }
            // The cached image may not be ready yet; wait a moment and try once more.
            try {
                Thread.sleep(1000L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            val cameraInfoBmp =
                EzvizImageCache.with(this@AreaDrawingPresent.view.getContext()).load(cameraInfoEx).getBitmap()
            if (cameraInfoBmp != null) {
                return cameraInfoBmp
            } else {
                // Both cache lookups gave null, so the failure surfaces as the Callable's
                // exception.
                throw VideoGoNetSDKException()
            }
        }
    }


    init {
        this.view = view
        this.deviceBiz = BizFactory.create(IDeviceBiz::class.java) as IDeviceBiz
    }

    /**
     * `local` picks the source: true reads the stored copy via `loadCachedMotionArea`, and false
     * queries the device service on the schedulers from `Utils.applySchedulers`.
     */
    fun queryMotionArea(deviceId: String, channelNo: Int, local: Boolean) {
        if (local) {
            this.loadCachedMotionArea(deviceId, channelNo)
        } else {
            this.view.showLoading()
            this.deviceBiz!!.queryMotionDetectArea(deviceId, channelNo).compose(
                Utils.applySchedulers()
            ).subscribe(object : DefaultObserver<QueryMotionDetectAreaResp>() {
                override fun onNext(queryMotionDetectAreaResp: QueryMotionDetectAreaResp) {
                    // The response carries the grid size and a Base64 area string. Flag 0 is
                    // `Base64.DEFAULT`, so for example "AQ==" becomes one byte of value 1 before
                    // it is handed to the view.
                    val de: QueryMotioDetectAreaInfo = queryMotionDetectAreaResp.data
                    this@AreaDrawingPresent.height = de.getHeight()
                    this@AreaDrawingPresent.width = de.getWidth()
                    this@AreaDrawingPresent.view
                        .onAreaLoaded(Base64.decode(de.getArea(), 0), this@AreaDrawingPresent.width, this@AreaDrawingPresent.height)
                }

                override fun onError(e: Throwable) {
                    this@AreaDrawingPresent.view.onQueryAreaFailed()
                }

                override fun onComplete() {}
            })
        }
    }

    /**
     * `area` is the raw grid bytes in both branches; only the remote branch Base64-encodes it
     * (flag 0, default) before sending it with the width and height.
     */
    fun saveMotionArea(deviceId: String, channelNo: Int, width: Int, height: Int, area: ByteArray, local: Boolean) {
        if (local) {
            this.saveLocalMotionArea(deviceId, channelNo, width, height, area)
        } else {
            this.view.showWaitingDialog()
            this.deviceBiz!!.configMotionDetectArea(deviceId, channelNo, width, height, Base64.encodeToString(area, 0)).compose(
                Utils.applySchedulers()
            ).subscribe(object : DefaultObserver<Any>() {
                // The dialog is closed on completion, after `onNext` has reported success; the
                // error path closes it itself.
                override fun onComplete() {
                    this@AreaDrawingPresent.view.dismissWaitingDialog()
                }

                override fun onError(e: Throwable) {
                    this@AreaDrawingPresent.view.dismissWaitingDialog()
                    if (e is VideoGoNetSDKException) {
                        e.errorCode
                    }
                    this@AreaDrawingPresent.view.onSaveAreaFailed()
                }

                override fun onNext(`object`: Any) {
                    this@AreaDrawingPresent.view.onSaveAreaSuccess()
                }

            })
        }
    }

    /**
     * Unlike the remote branch, success here depends on the Optional holding a value. An empty
     * result is reported the same way as an error.
     */
    private fun loadCachedMotionArea(deviceId: String, channelNo: Int) {
        this.view.showLoading()
        val query = DeviceBindStatusApi.getMotionArea(deviceId, channelNo).rxGet()
        subscribe(
            query,
            object : DefaultObserver<Optional<MotionAreaResult>>() {
                override fun onNext(motionAreaResultOptional: Optional<MotionAreaResult>) {
                    if (motionAreaResultOptional.isPresent) {
                        // The stored result gives its column count as the width and its row count
                        // as the height, so a 22×18 grid arrives as `onAreaLoaded(mapArray, 22,
                        // 18)`.
                        this@AreaDrawingPresent.view.onAreaLoaded(
                            motionAreaResultOptional.get().mapArray,
                            motionAreaResultOptional.get().columnNum, motionAreaResultOptional.get().rowNum
                        )
                    } else {
                        this@AreaDrawingPresent.view.onQueryAreaFailed()
                    }
                }

                override fun onError(t: Throwable) {
                    this@AreaDrawingPresent.view.onQueryAreaFailed()
                }

                override fun onComplete() {
                }
            })
    }

    private fun saveLocalMotionArea(deviceId: String, channelNo: Int, width: Int, height: Int, area: ByteArray) {
        this.view.showWaitingDialog()
        val save =
            DeviceBindStatusApi.setMotionArea(deviceId, area, height, width, channelNo).rxGet()
        subscribe(save, object : DefaultObserver<Any>() {
            // Nothing runs here because `onNext` already closes the dialog and reports success.
            override fun onComplete() {
            }

            override fun onError(t: Throwable) {
                this@AreaDrawingPresent.view.dismissWaitingDialog()
                if (t is VideoGoNetSDKException) {
                    t.errorCode
                }
                this@AreaDrawingPresent.view.onSaveAreaFailed()
            }

            override fun onNext(o: Any) {
                this@AreaDrawingPresent.view.dismissWaitingDialog()
                this@AreaDrawingPresent.view.onSaveAreaSuccess()
            }
        })
    }
}
