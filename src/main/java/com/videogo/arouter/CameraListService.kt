/*
 * Declares the router contract for camera lists: binding CameraItem lists, reading list state and
 * survey settings, and building Fragments for picking cameras or a playback date. Choices come
 * back through the nested fun interfaces. Each is passed as a nullable parameter, so an
 * implementation must cope with a missing callback.
 */
package com.videogo.arouter

import android.content.Context
import android.support.v4.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.device.BaseDmInfo
import com.videogo.pre.model.camera.SimpleDeviceCameraPair

import java.util.ArrayList
import java.util.Calendar

import unnamed.CameraItem

interface CameraListService : IProvider {
    fun getTitle(): String

    fun bindCameras(context: Context, cameraList: List<CameraItem>)

    fun hasCameras(): Boolean

    fun isQuestionSurveyEnabled(): Boolean

    fun getQuestionSurveySerial(): String?

    fun createDefaultFragment(): Fragment

    fun createCameraListFragment(
        simpleDeviceCameraPairs: ArrayList<SimpleDeviceCameraPair>,
        callback: CameraSelectCallback?,
        cancelListener: CancelCallback?,
    ): Fragment

    fun createSelectableCameraListFragment(
        simpleDeviceCameraPairs: ArrayList<SimpleDeviceCameraPair>,
        single: Boolean,
        callback: CameraPickCallback?,
        cancelListener: CancelCallback?,
    ): Fragment

    fun createPlaybackListFragment(
        calendar: Calendar,
        simpleDeviceCameraPairs: ArrayList<SimpleDeviceCameraPair>,
        callback: DateSelectCallback?,
    ): Fragment

    companion object

    /**
     * This is a fun interface, so Kotlin callers can pass a lambda that receives the chosen pairs.
     */
    fun interface CameraSelectCallback {
        fun onCamerasSelected(selectedCameras: List<SimpleDeviceCameraPair>)
    }

    /**
     * Reports the cameras as BaseDmInfo, not as pairs, together with the chosen Calendar.
     */
    fun interface DateSelectCallback {
        fun onDateSelected(selectedCameras: List<BaseDmInfo>, calendar: Calendar)
    }

    fun interface CameraPickCallback {
        fun onCameraPicked(simpleDeviceCameraPair: SimpleDeviceCameraPair)
    }

    fun interface CancelCallback {
        /** 返回时或取消时 */
        fun onCancel()
    }
}
