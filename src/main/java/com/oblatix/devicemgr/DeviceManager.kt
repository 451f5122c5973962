/*
 * A single shared entry point to the device module. init stores the Application and InitParam that
 * every later call reads, so it must run first, or the lateinit fields throw on access.
 * Single-item lookups take the raw DeviceInfo or CameraInfo request from a repository and wrap it
 * in a BaseDataRequest. Each fetch path of that wrapper converts a non-null result with
 * initParam's converters and leaves null as null. List getters read only the local side, and the
 * list loader is built once and then reused.
 */
package com.oblatix.devicemgr

import android.app.Application
import com.oblatix.devicemgr.data.datasource.CameraRepository
import com.oblatix.devicemgr.data.datasource.DeviceRepository
import com.oblatix.devicemgr.loader.DeviceListLoader
import com.oblatix.devicemgr.model.DeviceCacheInfo
import com.oblatix.devicemgr.model.DeviceInfo
import com.oblatix.devicemgr.model.DeviceInfoExt
import com.oblatix.devicemgr.model.camera.CameraCacheInfo
import com.oblatix.devicemgr.model.camera.CameraInfo
import com.oblatix.devicemgr.model.camera.CameraInfoExt
import com.oblatix.ezdatasource.AsyncFlowListener
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.BaseDataRequest
import com.oblatix.ezdatasource.DataRequest
import com.oblatix.ezdatasource.From
import com.google.common.base.Optional
import io.reactivex.Observable

/**
 * 设备管理
 * 这是设备管理的总工具类 提供了设备模块能够提供的功能
 *
 * 泛型：
 * 1. 我们使用泛型标明返回的对象的定制化 这些对象可以继承DeviceInfoExt或者CameraInfoExt
 *    原始的Device/CameraInfo使用在Repository中
 * 2. 内部Repository集合的转换用Collections Extension
 */
object DeviceManager {

    /**
     * Read only by getListLoader, so it must be set by init before the first loader is built.
     */
    internal lateinit var application: Application
    /**
     * Supplies allFilters and the converters used by every lookup; reading it before init throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var initParam: InitParam
    /** 缓存的列表Loader */
    private var _listLoader: DeviceListLoader<DeviceInfoExt, CameraInfoExt>? = null

    /**
     * 这是设备管理初始化的方法，想使用设备模块功能的调用方请调用此方法
     * @param application，设备模块使用的Application引用
     * @param initParam，设备模块的初始化参数
     */
    @JvmStatic
    fun init(application: Application, initParam: InitParam) {
        // A second init replaces both fields, but a loader already built by getListLoader keeps
        // the application and filters it was created with.
        this.application = application
        this.initParam = initParam
    }

    @JvmStatic
    fun clearCache() {
        // Device and camera caches are cleared together; the cached list loader is not reset.
        DeviceCacheInfo.clearCache()
        CameraCacheInfo.clearCache()
    }

    /** 列表的Loader，首次调用时创建 */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : DeviceInfoExt, R : CameraInfoExt> getListLoader(): DeviceListLoader<T, R> {
        // Built lazily on the first call with initParam.allFilters, so init must already have run.
        if (_listLoader == null) {
            _listLoader = DeviceListLoader<DeviceInfoExt, CameraInfoExt>(application, initParam.allFilters)
        }
        // The same instance is returned for every T and R; the cast is unchecked, so a type
        // mismatch only surfaces where elements are used.
        return _listLoader as DeviceListLoader<T, R>
    }
    
    @JvmStatic
    fun <T : DeviceInfoExt> getDevice(deviceSerial: String): DataRequest<T, Exception> {
        // The filters are spread into the repository call as varargs; the cast throws
        // ClassCastException if the repository returns some other DataRequest.
        val inner = DeviceRepository.getDeviceInfo(deviceSerial, *initParam.allFilters) as BaseDataRequest<DeviceInfo, Exception>
        return object : BaseDataRequest<T, Exception>() {

            // preResult is ignored; the inner remote() runs and only a non-null result is
            // converted, so a null remote result stays null here.
            override fun rawRemote(preResult: Any?): T? {
                return inner.remote()?.let { initParam.convertDeviceInfoExt<T>(it) }
            }

            override fun rawLocal(preResult: Any?): T? {
                return inner.local()?.let { initParam.convertDeviceInfoExt<T>(it) }
            }

            // The order of the remote and local sources is decided by the inner request; only its
            // final value is converted.
            override fun remoteLocal(): T? {
                return inner.remoteLocal()?.let { initParam.convertDeviceInfoExt<T>(it) }
            }

            override fun localRemote(): T? {
                return inner.localRemote()?.let { initParam.convertDeviceInfoExt<T>(it) }
            }

            override fun get(): T? {
                return inner.get()?.let { initParam.convertDeviceInfoExt<T>(it) }
            }

            override fun rxRemote(): Observable<Optional<T>> {
                // An absent value stays absent, and a present one is converted and rewrapped with
                // fromNullable.
                return inner.rxRemote().map { optional ->
                    Optional.fromNullable(
                        if (optional.isPresent)
                            initParam.convertDeviceInfoExt<T>(optional.get())
                        else
                            null
                    )
                }
            }
            
            // The listener is adapted: results are converted, from is passed through and errors
            // are forwarded unchanged; with a null listener the inner request still runs and its
            // outcome is dropped.
            override fun asyncRemote(l: AsyncListener<T, Exception>?) {
                inner.asyncRemote(object : AsyncListener<DeviceInfo, Exception>() {
                    override fun onResult(result: DeviceInfo?, from: From?) {
                        l?.onResult(result?.let { initParam.convertDeviceInfoExt<T>(it) }, from)
                    }

                    override fun onError(error: Exception?) {
                        l?.onError(error)
                    }
                })
            }

            override fun asyncGet(l: AsyncListener<T, Exception>?) {
                inner.asyncGet(object : AsyncListener<DeviceInfo, Exception>() {
                    override fun onResult(result: DeviceInfo?, from: From?) {
                        l?.onResult(result?.let { initParam.convertDeviceInfoExt<T>(it) }, from)
                    }

                    override fun onError(error: Exception?) {
                        l?.onError(error)
                    }
                })
            }

            // The flow variant routes remote and local results to separate callbacks and converts
            // each one independently, so the caller still knows which source produced it.
            override fun asyncGet(l: AsyncFlowListener<T, Exception>) {
                inner.asyncGet(object : AsyncFlowListener<DeviceInfo, Exception>() {
                    override fun onRemote(result: DeviceInfo?) {
                        l.onRemote(result?.let { initParam.convertDeviceInfoExt<T>(it) })
                    }

                    override fun onLocal(result: DeviceInfo?) {
                        l.onLocal(result?.let { initParam.convertDeviceInfoExt<T>(it) })
                    }
                    
                    override fun onError(error: Exception?) {
                        l.onError(error)
                    }
                })
            }
        }
    }

    /** 返回本地缓存的设备 */
    @JvmStatic
    fun <T : DeviceInfoExt> getDevice(): List<T> {
        // Reads only the local cache; !! throws NullPointerException if local() yields null, while
        // an empty list maps to an empty list.
        return DeviceRepository.getDeviceInfo().local()!!.map { initParam.convertDeviceInfoExt<T>(it) }
    }

    @JvmStatic
    fun <T : CameraInfoExt> getCamera(deviceSerial: String, channelNo: Int): DataRequest<T, Exception> {
        // Unlike the device lookup, no filters are passed here; the wrapper below mirrors
        // getDevice's but uses the camera converter.
        val inner = CameraRepository.getCameraInfo(deviceSerial, channelNo) as BaseDataRequest<CameraInfo, Exception>
        return object : BaseDataRequest<T, Exception>() {

            override fun rawRemote(preResult: Any?): T? {
                // preResult is ignored; the inner remote() result is converted only when non-null.
                return inner.remote()?.let { initParam.convertCameraInfoExt<T>(it) }
            }

            override fun rawLocal(preResult: Any?): T? {
                return inner.local()?.let { initParam.convertCameraInfoExt<T>(it) }
            }

            // The inner request decides how remote and local are combined; only the chosen value
            // is converted.
            override fun remoteLocal(): T? {
                return inner.remoteLocal()?.let { initParam.convertCameraInfoExt<T>(it) }
            }

            override fun localRemote(): T? {
                return inner.localRemote()?.let { initParam.convertCameraInfoExt<T>(it) }
            }

            override fun get(): T? {
                return inner.get()?.let { initParam.convertCameraInfoExt<T>(it) }
            }

            override fun rxRemote(): Observable<Optional<T>> {
                // Absent stays absent; a present CameraInfo is converted and rewrapped.
                return inner.rxRemote().map { optional ->
                    Optional.fromNullable(
                        if (optional.isPresent)
                            initParam.convertCameraInfoExt<T>(optional.get())
                        else
                            null
                    )
                }
            }
            
            // Results are converted before they reach l, from passes through, and errors are
            // forwarded as they are.
            override fun asyncRemote(l: AsyncListener<T, Exception>?) {
                inner.asyncRemote(object : AsyncListener<CameraInfo, Exception>() {
                    override fun onResult(result: CameraInfo?, from: From?) {
                        l?.onResult(result?.let { initParam.convertCameraInfoExt<T>(it) }, from)
                    }

                    override fun onError(error: Exception?) {
                        l?.onError(error)
                    }
                })
            }

            override fun asyncGet(l: AsyncListener<T, Exception>?) {
                inner.asyncGet(object : AsyncListener<CameraInfo, Exception>() {
                    override fun onResult(result: CameraInfo?, from: From?) {
                        l?.onResult(result?.let { initParam.convertCameraInfoExt<T>(it) }, from)
                    }

                    override fun onError(error: Exception?) {
                        l?.onError(error)
                    }
                })
            }

            // Remote and local camera results reach their own callbacks, each converted
            // separately.
            override fun asyncGet(l: AsyncFlowListener<T, Exception>) {
                inner.asyncGet(object : AsyncFlowListener<CameraInfo, Exception>() {
                    override fun onRemote(result: CameraInfo?) {
                        l.onRemote(result?.let { initParam.convertCameraInfoExt<T>(it) })
                    }

                    override fun onLocal(result: CameraInfo?) {
                        l.onLocal(result?.let { initParam.convertCameraInfoExt<T>(it) })
                    }
                    
                    override fun onError(error: Exception?) {
                        l.onError(error)
                    }
                })
            }
        }
    }

    /** 返回本地缓存中该设备的通道，不区分信号 */
    @JvmStatic
    fun <T : CameraInfoExt> getCameraInfoIgnoreSignal(deviceSerial: String): List<T> {
        // Keyed by serial alone, with no channel number; the local() result must be non-null, or
        // !! throws.
        return CameraRepository.getCameraInfoIgnoreSignal(deviceSerial).local()!!.map { initParam.convertCameraInfoExt<T>(it) }
    }

    /** 返回本地缓存的通道 */
    @JvmStatic
    fun <T : CameraInfoExt> getCamera(): List<T> {
        // The whole local channel cache is converted element by element, keeping the repository's
        // order.
        return CameraRepository.getCameraInfo().local()!!.map { initParam.convertCameraInfoExt<T>(it) }
    }
}
