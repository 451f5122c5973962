/*
 * Serves the camera list pages to other modules through the router path. The default page is
 * chosen by device type and the stored list mode. The three picker factories return the same
 * CameraPickFragment and differ only in how a tapped pair reaches the caller's callback. The
 * picker keeps its pairs in its arguments and reads them lazily into choices, which both its rows
 * and its taps index. Cameras handed to bindCameras are kept in one list that hasCameras reads.
 */
package com.hikvision.hikconnect.cameralist.arouter

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.ListFragment
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.cameralist.home.card.page.HomeCardChannelListFragment
import com.hikvision.hikconnect.cameralist.home.line.page.HomeLineChannelListFragment
import com.hikvision.hikconnect.cameralist.home.pad.page.PadHomeChannelListFragment
import com.hikvision.hikconnect.others.CameraListUtils
import com.videogo.arouter.CameraListService
import com.videogo.constant.Constant
import com.videogo.device.BaseDmInfo
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import java.util.ArrayList
import java.util.Calendar
import unnamed.AppPrefs
import unnamed.CameraItem
import unnamed.LocalInfo
import unnamed.R

/**
 * The camera lists for other screens: the home list's page (as the list mode shows it), and a
 * page of the account's cameras (or of those handed in) whose tap hands the camera back.
 */
@Route(path = "/cameralist/service")
class CameraListServiceImpl : CameraListService {

    /**
     * Replaced whole by bindCameras; hasCameras only reports whether it holds any.
     */
    private val cameras = ArrayList<CameraItem>()

    override fun init(context: Context?) {
    }

    /**
     * Read through the app context held by LocalInfo, so no caller context is needed.
     */
    override fun getTitle(): String = LocalInfo.getInstance().context.getString(R.string.main_tab_home)

    override fun bindCameras(context: Context, cameraList: List<CameraItem>) {
        cameras.clear()
        cameras.addAll(cameraList)
    }

    override fun hasCameras(): Boolean = cameras.isNotEmpty()

    override fun isQuestionSurveyEnabled(): Boolean = CameraListUtils.hasSurvey()

    /** The survey asks about the account's first device. */
    override fun getQuestionSurveySerial(): String? = CameraListUtils.getDevices().firstOrNull()?.deviceInfo?.deviceSerial

    /**
     * The pad check wins over the stored mode: a pad always gets the pad page; otherwise a stored
     * value of 1 picks the line page and any other value the card page.
     */
    override fun createDefaultFragment(): Fragment = when {
        Constant.IS_PAD -> PadHomeChannelListFragment()
        AppPrefs.LIST_MODE.get() == 1 -> HomeLineChannelListFragment()
        else -> HomeCardChannelListFragment()
    }

    /**
     * The tapped pair is wrapped in a one-element list, so the selection callback receives exactly
     * one camera per tap.
     */
    override fun createCameraListFragment(
        simpleDeviceCameraPairs: ArrayList<SimpleDeviceCameraPair>,
        callback: CameraListService.CameraSelectCallback?,
        cancelListener: CameraListService.CancelCallback?,
    ): Fragment = CameraPickFragment(simpleDeviceCameraPairs) { callback?.onCamerasSelected(listOf(it)) }

    override fun createSelectableCameraListFragment(
        simpleDeviceCameraPairs: ArrayList<SimpleDeviceCameraPair>,
        single: Boolean,
        callback: CameraListService.CameraPickCallback?,
        cancelListener: CameraListService.CancelCallback?,
    ): Fragment = CameraPickFragment(simpleDeviceCameraPairs) { callback?.onCameraPicked(it) }

    /**
     * The tapped pair's camera entries are narrowed to BaseDmInfo ones and passed with the
     * calendar given here, unchanged.
     */
    override fun createPlaybackListFragment(
        calendar: Calendar,
        simpleDeviceCameraPairs: ArrayList<SimpleDeviceCameraPair>,
        callback: CameraListService.DateSelectCallback?,
    ): Fragment = CameraPickFragment(simpleDeviceCameraPairs) { pair ->
        callback?.onDateSelected(CameraListUtils.getCamera(listOf(pair)).filterIsInstance<BaseDmInfo>(), calendar)
    }

    /**
     * The cameras handed in, or all the account's cameras, by name; a tap hands one back. The page is
     * kept over a rotation, and the cameras handed in come back with it after a restore.
     */
    class CameraPickFragment(
        pairs: List<SimpleDeviceCameraPair> = emptyList(),
        private val onPick: (SimpleDeviceCameraPair) -> Unit = {},
    ) : ListFragment() {

        init {
            // Keeps this object, and the onPick lambda it holds, across a configuration change.
            retainInstance = true
            // The pairs also go into the arguments, so they return when the fragment is rebuilt
            // from saved state through the no-argument constructor that the all-default parameters
            // give; onPick is then the empty default.
            arguments = Bundle().apply { putParcelableArrayList("pairs", ArrayList(pairs)) }
        }

        // Computed on first use and then fixed. An absent or empty pair list falls back to every
        // camera of the account, and either set passes through filterValidChannels.
        private val choices by lazy {
            val pairs = arguments?.getParcelableArrayList<SimpleDeviceCameraPair>("pairs").orEmpty()
            CameraListUtils.filterValidChannels(pairs.ifEmpty {
                CameraListUtils.getCameraList().map { SimpleDeviceCameraPair(it.cameraInfoEx.deviceSerial, it.cameraInfoEx.channelNo) }
            })
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Taps index choices by row position, so rows match choices only while getCamera
            // yields one camera per pair, in order.
            listAdapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1,
                CameraListUtils.getCamera(choices).map { it.cameraName })
        }

        override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
            onPick(choices[position])
        }
    }
}
