/*
 * Runs device-list paging and per-device camera reloads on one background thread, and posts
 * progress to the registered listeners on the main thread. Each page is stored through
 * DeviceRepository. load and loadCamera share the single-thread executor, so a camera reload
 * queued during a list load runs after that load. Holder is the shared state callers can poll:
 * whether a load is running, whether the last one completed, and each device's camera status.
 */
package com.oblatix.devicemgr.loader

import android.app.Application
import android.os.Handler
import com.oblatix.devicemgr.DeviceManager
import com.oblatix.devicemgr.data.datasource.CameraRepository
import com.oblatix.devicemgr.data.datasource.DeviceRepository
import com.oblatix.devicemgr.model.DeviceInfoExt
import com.oblatix.devicemgr.model.camera.CameraInfoExt
import com.oblatix.devicemgr.model.filter.DeviceFilter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Loads the account's device list from the cloud page by page, keeping each page as the local
 * copy, and tells its listeners on the main thread.
 */
class DeviceListLoader<T : DeviceInfoExt, R : CameraInfoExt>(application: Application, private val filters: Array<DeviceFilter>) {

    /** The state of the loads: per device serial, 1 while its cameras load, 2 if that failed, 0 when done. */
    class Holder {
        val cameraLoadStatus: MutableMap<String, Int> = ConcurrentHashMap()
        @Volatile
        var isAllFinish = false
        @Volatile
        var isLoading = false
    }

    val holder = Holder()
    private val listeners = CopyOnWriteArrayList<DeviceListListener>()
    private val mainHandler = Handler(application.mainLooper)
    private val executor = Executors.newSingleThreadExecutor()

    fun registerListener(listener: DeviceListListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun unregisterListener(listener: DeviceListListener) {
        listeners.remove(listener)
    }

    private fun notify(action: (DeviceListListener) -> Unit) {
        // Each event reaches the listeners registered when the post runs on the main thread, not
        // those registered when it was posted.
        mainHandler.post { listeners.forEach(action) }
    }

    /** Loads the whole list again from the first page; a load already running is not repeated. */
    fun load() {
        // Only a call made while a load is running is dropped. Once that load ends, calling load
        // starts again from offset 0.
        if (holder.isLoading) return
        holder.isLoading = true
        holder.isAllFinish = false
        notify { it.onLoadDeviceStart() }
        executor.execute {
            try {
                val serials = ArrayList<String>()
                do {
                    val resp = DeviceRepository.getDeviceList(serials.size, PAGE_SIZE, *filters)
                    val devices = resp.deviceInfos.orEmpty()
                    // Each listed device is marked 0, meaning no camera load is pending; this
                    // overwrites an earlier 1 or 2.
                    devices.forEach { serials.add(it.deviceSerial); holder.cameraLoadStatus[it.deviceSerial] = 0 }
                    val exts = devices.map { DeviceManager.initParam.convertDeviceInfoExt<com.videogo.pre.model.device.DeviceInfoExt>(it) }
                    // Each page posts its own event with its own converted list, so listeners
                    // receive the pages in order.
                    notify { it.onLoadDevice(exts) }
                } while (resp.page?.hasNext == true && devices.isNotEmpty())
                // Reached only when every page has loaded. An exception skips the pruning and
                // leaves isAllFinish false.
                DeviceRepository.keepOnly(serials)
                holder.isAllFinish = true
                notify { it.onFinish() }
            } catch (e: Exception) {
                notify { it.onLoadDeviceError(e) }
            } finally {
                // Cleared whether the load finished or failed, so a later load() can run.
                holder.isLoading = false
            }
        }
    }

    /** Loads the cameras of one device again. */
    fun loadCamera(deviceSerial: String) {
        holder.cameraLoadStatus[deviceSerial] = 1
        notify { it.onLoadCameraStart(deviceSerial) }
        executor.execute {
            try {
                val cameras = CameraRepository.getCameraInfoIgnoreSignal(deviceSerial).remote()
                    .map { DeviceManager.initParam.convertCameraInfoExt<com.videogo.pre.model.camera.CameraInfoExt>(it) }
                // Status 0 is set before listeners hear of the success. A failure leaves 2 until
                // the next load or reload of that serial.
                holder.cameraLoadStatus[deviceSerial] = 0
                notify { it.onLoadCamera(deviceSerial, cameras) }
            } catch (e: Exception) {
                holder.cameraLoadStatus[deviceSerial] = 2
                notify { it.onLoadCameraError(deviceSerial, e) }
            }
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
