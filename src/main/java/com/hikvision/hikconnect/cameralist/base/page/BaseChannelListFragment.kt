/*
 * Drives an Android fragment that lists devices and their channels. It reacts to device-loader
 * callbacks and EventBus events by choosing which one of several views is visible: the list, the
 * logged-in no-device layout, the not-logged-in no-device layout, the load-failure layout, or the
 * login prompt. Item actions are routed to other modules through ARouter services. Subclasses
 * supply the views, the pull-to-refresh view `refload`, the presenter and `refreshViews`, and the
 * base class calls them from every state change. State shared across methods includes the
 * checked-camera selection, the `refreshAllowed` and `clickAllowed` flags, and the pull-to-refresh
 * mode that `onLoadDevice` narrows and `resetRefreshMode` restores. Registration happens in
 * `onViewCreated` and is undone in `onDestroy`, both only when `shouldInit()` is true.
 */
package com.hikvision.hikconnect.cameralist.base.page

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.os.Parcelable
import android.view.View
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.devicemgr.DeviceManager
import com.oblatix.devicemgr.data.datasource.SwitchStatusInfoRepository
import com.oblatix.devicemgr.loader.DeviceListListener
import com.oblatix.devicemgr.loader.DeviceListLoader
import com.oblatix.devicemgr.model.filter.DeviceSwitchType
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.favorite.FavoriteSettingActivity
import com.hikvision.hikconnect.library.view.pulltorefresh.IPullToRefresh
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshFooter
import com.hikvision.hikconnect.library.view.pulltorefresh.loading.PullToRefreshHeader
import com.hikvision.hikconnect.others.CameraListUtils
import com.mcu.iVMS.base.constant.DeviceConstant
import com.mcu.iVMS.entity.LocalDevice
import com.videogo.app.BaseFragment
import com.videogo.arouter.ActivityUtilsService
import com.videogo.arouter.AlarmHostService
import com.videogo.arouter.DeviceSettingService
import com.videogo.arouter.EntranceGuardService
import com.videogo.arouter.IHcCommonService
import com.videogo.arouter.LivePlayService
import com.videogo.arouter.deviceadd.AddModuleNavigateService
import com.videogo.arouter.reactnative.EvbezaReactService
import com.videogo.arouter.reactnative.ShareReactService
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.LogoutEvent
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.eventbus.SetRefreshingChannelListViewEvent
import com.videogo.eventbus.UpdateCameraAdapterEvent
import com.videogo.exception.BaseException
import com.videogo.log.timeconsuming.TimeConsumingEzLogTools
import com.videogo.pre.model.camera.CameraInfoExt
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.category.DeviceModel
import com.videogo.pre.model.device.category.DeviceModelGroup
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.UserTransferringDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import unnamed.CameraItem
import unnamed.CollectionItem
import unnamed.DeviceItem
import unnamed.LoadingLayout
import unnamed.DeviceModeManager
import unnamed.FavoriteItem
import unnamed.LocalDeviceManager
import unnamed.MemoryChannelManager
import unnamed.PushRegistrar
import unnamed.AcsStatusManager
import unnamed.DeviceBindStatusApi
import unnamed.ModuleUnlockTask
import unnamed.ConvergenceRepository
import unnamed.DeviceUpdateEvent
import unnamed.AnalyticsEvent
import unnamed.AccountConfig
import unnamed.LocalInfo
import unnamed.Logger
import unnamed.NotificationChannelHelper
import unnamed.R
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the click handler for its own status-layout buttons, the listener of the shared device
 * list loader, and the view side of `BaseChannelListContract`.
 */
abstract class BaseChannelListFragment: BaseFragment(), View.OnClickListener, DeviceListListener, BaseChannelListContract.View {

    /**
     * Receives the whole checked-camera list each time `notifyCheckedList` runs.
     */
    interface CheckedListListener {
        fun onCheckedListChanged(checkCameraList: List<CameraItem>)
    }

    var listener: CheckedListListener? = null

    /**
     * Obtained once per fragment instance. It is registered in `onViewCreated` and unregistered in
     * `onDestroy`, and `loadCameraOf` delegates to it.
     */
    private val mDeviceListLoader: DeviceListLoader<DeviceInfoExt, CameraInfoExt> =
            DeviceManager.getListLoader()

    /**
     * Counts `onLoadDevice` calls; the count is only written to the debug log.
     */
    private var mDeviceLoadCount = 0

    /**
     * Cameras passed in through the fragment arguments. They are copied into the checked list at
     * view creation unless `isDefaultCheckDisabled()` returns true.
     */
    protected lateinit var mDefaultCheckCameraList: MutableList<CameraItem>

    /**
     * Current selection. `updateCheckedCamera` keeps at most one entry per device serial, channel
     * number and channel type.
     */
    private lateinit var mCheckCameraList: MutableList<CameraItem>

    /**
     * Set to false by `onLoadDevice` after it ends a running refresh. The next refresh callback is
     * then swallowed: it only sets the flag back to true and does not call the presenter.
     */
    private var refreshAllowed = true
    /**
     * Allows pulling from both ends but keeps footer refresh off until `onLoadDeviceError` enables
     * it. A header pull calls `refreshDevices` and a footer pull calls `loadMoreDevices`.
     */
    protected open fun setupPullRefresh() {
        refload?.setLoadingLayoutCreator(ChannelLoadingLayoutCreator())
        refload?.mode = IPullToRefresh.Mode.BOTH
        refload?.setFooterRefreshEnabled(false)
        refload?.setOnRefreshListener { _, isHeader ->
            if (refreshAllowed) {
                if (isHeader) {
                    presenter.refreshDevices()
                } else {
                    presenter.loadMoreDevices()
                }
            } else {
                refreshAllowed = true
            }
        }
    }

    /**
     * A transparent spacer 10 dp high, built in `onViewCreated` for subclasses to place in their
     * list.
     */
    protected var headerSpaceView: TextView? = null

    private var clickAllowed = true

    /**
     * Gives the header a loading layout without a time line and the footer the normal style.
     */
    class ChannelLoadingLayoutCreator : PullToRefreshBase.LoadingLayoutCreator() {
        override fun createLoadingLayout(context: Context?, isHeader: Boolean): LoadingLayout {
            return if (isHeader) {
                PullToRefreshHeader(context, PullToRefreshHeader.Style.NO_TIME)
            } else PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL)
        }
    }

    // Lets one click through, then blocks further clicks for REFRESH_DELAY ms
    protected fun checkClickDebounce(): Boolean {
        if (clickAllowed) {
            clickAllowed = false
            // `Handler()` binds to the calling thread's looper, so the reset of `clickAllowed`
            // runs on the same thread that blocked it.
            Handler().postDelayed({
                clickAllowed = true
            }, REFRESH_DELAY)
            return true
        }
        return false
    }

    abstract fun initViews()

    abstract fun hideEmptyView(loginBtnView: View?)
    abstract fun showEmptyView(emptyView: View?)

    protected val checkedStates  = hashMapOf<DeviceItem, Boolean>()
    private var loginBtnView: View? = null
    /**
     * The argument list must be parsed before `restoreDefaultCheckedCameras` runs, because that
     * call copies `mDefaultCheckCameraList` into the checked list. Click listeners on the status
     * layouts are bound whether or not `shouldInit()` is true.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (shouldInit()) {
            TimeConsumingEzLogTools.begin(
                    TimeConsumingEzLogTools.Category.MAIN.value
            )
            // EventBus throws if the same subscriber registers twice. The loader listener is added
            // inside the same guard, so the two registrations stay paired, as `onDestroy` expects.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
                mDeviceListLoader.registerListener(this)
            }
        }
        livePlayService =
                ARouter.getInstance().navigation(LivePlayService::class.java)
        mCheckCameraList = ArrayList()
        mDefaultCheckCameraList = ArrayList()
        if (arguments != null) {
            // When the key is absent, the default list stays empty and nothing is pre-checked.
            val parcel = arguments!!.getParcelableArrayList<Parcelable>("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST")
            if (parcel != null) {
                val cameras = CameraListUtils.parseCameraList(parcel)
                mDefaultCheckCameraList.clear()
                mDefaultCheckCameraList.addAll(cameras)
            }
        }
        restoreDefaultCheckedCameras()
        headerSpaceView =  TextView(context)
        val params = AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT
        )
        // Converts 10 dp to pixels for the spacer height. `activity!!` throws if the fragment is
        // not attached.
        params.height = Utils.dip2px(activity!!, 10f)
        headerSpaceView!!.setBackgroundColor(0)
        headerSpaceView!!.layoutParams = params
        if (shouldInit()) {
            setupPullRefresh()
            loginBtnView = activity!!.layoutInflater
                    .inflate(R.layout.camera_list_login_btn, null)
            loginBtnView?.findViewById<View>(R.id.login_tv)?.setOnClickListener(this)
            loginBtnView?.visibility = View.VISIBLE
            // Padding is given in raw pixels, so its visual size varies with screen density.
            loginBtnView?.setPadding(0, 80, 0, 80)
        }
        requireView().findViewById<ImageView>(R.id.add_device_iv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.login_tv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.add_local_tv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.retry_btn).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.refresh_layout).setOnClickListener(this)
        requireView().findViewById<BottomLineTextView>(R.id.guest_mode_tip_tv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.guest_login_btn).setOnClickListener(this)
        initViews()
    }

    /**
     * Returning false removes the handler after its first call. Each `onResume` therefore makes
     * `presenter.onIdle()` run once, the next time the main queue goes idle.
     */
    private class PresenterIdleHandler(private val fragment: BaseChannelListFragment) : MessageQueue.IdleHandler {
        override fun queueIdle(): Boolean {
            fragment.presenter.onIdle()
            return false
        }
    }

    /**
     * Reports false while `refload` has not been set.
     */
    private fun isPullRefreshing(): Boolean {
        return refload?.isRefreshing ?: false
    }

    /**
     * Does nothing beyond the superclass when `shouldInit()` is false or the fragment is hidden.
     * Example: logged in, failure layout visible and no devices kept → returns early and leaves
     * the need-refresh flag set. Example: not logged in, devices kept, no refresh needed → the
     * list shows with the login prompt as its empty view.
     */
    override fun onResume() {
        super.onResume()
        if (!shouldInit()) {
            return
        }
        Looper.myQueue().addIdleHandler(
                PresenterIdleHandler(this)
        )
        if (!isHidden) {
            val devices = CameraListUtils.getDevices()
            if (LocalInfo.getInstance().isLogin()) {
                // If the failure layout is still showing but devices have since arrived, the list
                // replaces it before the refresh decision below.
                if (requireView().findViewById<LinearLayout>(R.id.get_device_fail_layout).visibility == View.VISIBLE) {
                    if (devices.isEmpty()) {
                        return
                    }
                    showDeviceListLayout()
                    refreshViews()
                }
                // A pending refresh request cancels any pull already running and restarts the
                // refreshing state.
                if (LocalInfo.getInstance().isNeedRefresh()) {
                    if (isPullRefreshing()) {
                        resetRefreshMode()
                    }
                    showRefreshingState()
                } else {
                    if (isPullRefreshing()) {
                        return
                    }
                    if (devices.isEmpty()) {
                        showNotLoggedInLayout()
                    } else {
                        showDeviceListLayout()
                    }
                    // Marks loading as succeeded when no refresh was requested.
                    presenter.updateLoadState(true)
                }
            } else {
                if (isPullRefreshing()) {
                    return
                }
                if (devices.isNotEmpty()) {
                    if (LocalInfo.getInstance().isNeedRefresh()) {
                        showRefreshingState()
                    } else {
                        showLoginPrompt()
                    }
                } else {
                    showNoDeviceLayout()
                }
                presenter.updateLoadState(true)
            }
            // Reached only when no early return fired, so a skipped resume keeps the refresh
            // request for the next one.
            LocalInfo.getInstance().setNeedRefresh(false)
        }
    }

    /**
     * Undoes the registration made in `onViewCreated` under the same `shouldInit()` condition.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (shouldInit()) {
            mDeviceListLoader.unregisterListener(this)
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Ends any running refresh and restores both-direction pulling, which `onLoadDevice` narrows
     * to `PULL_FROM_END`.
     */
    final override fun resetRefreshMode() {
        refload?.onRefreshComplete()
        refload?.mode = IPullToRefresh.Mode.BOTH
    }

    /**
     * Gates listener registration, pull-refresh setup, the login button and all `onResume` work.
     */
    abstract fun shouldInit(): Boolean

    /** The pull-to-refresh view around the list; null until the subclass has made its views. */
    protected var refload: PullToRefreshRecyclerView? = null

    /** The view that shows the list; it is hidden while an empty or error layout shows. */
    abstract fun getListContainer(): View?

    /** Shows the list again from the kept devices. */
    abstract fun refreshViews()

    /**
     * Receives refresh, load-more, login and idle calls from this fragment and answers
     * `isDeviceChecked`.
     */
    abstract val presenter: BaseChannelListContract.Presenter

    abstract fun updateList()

    /**
     * Called from `onFinish`. Example: no devices while logged in → `no_device_login_layout`; no
     * devices while logged out → `no_device_notlogin_layout`; devices present → only the list
     * refresh and mode reset.
     */
    final override fun onLoadFinished() {
        refreshViews()
        resetRefreshMode()
        refload?.setFooterRefreshEnabled(false)
        if (CameraListUtils.getDevices().isEmpty()) {
            if (LocalInfo.getInstance().isLogin()) {
                showNotLoggedInLayout()
                return
            }
            showNoDeviceLayout()
        }
    }

    /**
     * No-op until `refload` exists. Otherwise it hides all three status layouts and the empty
     * view, shows the list container, and sets the view into its refreshing state.
     * `getListContainer()` must not return null once `refload` is set.
     */
    private fun showRefreshingState() {
        if (refload == null) {
            return
        }
        resetRefreshMode()
        hideEmptyView(loginBtnView)
        requireView().findViewById<LinearLayout>(R.id.no_device_login_layout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.get_device_fail_layout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.no_device_notlogin_layout).visibility =
                View.GONE
        val adapterView = getListContainer()
        adapterView!!.visibility = View.VISIBLE
        refload!!.isRefreshing = true
    }

    /**
     * Despite its name, this shows `no_device_login_layout`. It is used when the user is logged in
     * but no device is kept.
     */
    private fun showNotLoggedInLayout() {
        if (refload == null) {
            return
        }
        val adapterView = getListContainer()
        adapterView!!.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.no_device_notlogin_layout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.get_device_fail_layout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.no_device_login_layout).visibility = View.VISIBLE
        hideEmptyView(loginBtnView)
    }

    /**
     * Rebinds the `login_tv` click listener, then shows `no_device_notlogin_layout` in place of
     * the list.
     */
    private fun showNoDeviceLayout() {
        if (refload == null) {
            return
        }
        requireView().findViewById<TextView>(R.id.login_tv).setOnClickListener(this)
        val adapterView = getListContainer()
        adapterView!!.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.no_device_login_layout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.get_device_fail_layout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.no_device_notlogin_layout).visibility =
            View.VISIBLE
        hideEmptyView(loginBtnView)

        // When AccountConfig.getServerType() is 4, the guest-mode block replaces the add-local tip.
        if (AccountConfig.getServerType() != 4) {
            requireView().findViewById<LinearLayout>(R.id.add_local_tips).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.guest_mode_layout).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.add_local_tips).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.guest_mode_layout).visibility =
                View.VISIBLE
        }


    }

    /**
     * Keeps the list visible and shows the inflated login button as its empty view. Footer refresh
     * is switched off only when the pull view is idle in its RESET state.
     */
    override fun showLoginPrompt() {
        if (refload == null) {
            return
        }
        val adapterView = getListContainer()
        adapterView!!.visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.no_device_login_layout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.get_device_fail_layout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.no_device_notlogin_layout).visibility =
            View.GONE

        loginBtnView!!.visibility = View.VISIBLE

        if (refload!!.state == IPullToRefresh.State.RESET) {
            refload!!.setFooterRefreshEnabled(false)
        }
        showEmptyView(loginBtnView)
    }

    /**
     * The listener gets the same mutable list that `getCheckCameraList` returns, not a copy.
     */
    override fun notifyCheckedList() {
        listener?.onCheckedListChanged(getCheckCameraList())
        refreshViews()
    }

    @SuppressLint("CheckResult")
    override fun onLoadDevice(deviceList: List<DeviceInfoExt>) {
        mDeviceLoadCount++
        Logger.logDebug(TAG, "onLoadDevice $mDeviceLoadCount")
        Logger.logDebug("bugfind", "onLoadDevice $mDeviceLoadCount")

        presenter.updateLoadState(true)
        // Load state has already been marked successful before this return. An empty batch still
        // goes on when devices were kept from earlier.
        if (deviceList.isEmpty() && CameraListUtils.getDevices().isEmpty()) {
            return
        }
        for (deviceInfoExt in deviceList) {
            // Only devices in the entrance-door model group get a door-status refresh.
            if (DeviceModelGroup.ISAPI_ENTRANCE_DOOR.isBelong(deviceInfoExt.deviceModel)) {
                AcsStatusManager.refreshDoorStatus(deviceInfoExt.deviceInfoEx)
            }
        }
        // Applies only to a refresh started while both directions were allowed. `refreshAllowed`
        // is cleared so the refresh callback that this completion may trigger does not reach the
        // presenter.
        if (refload != null && refload!!.isRefreshing && refload!!.mode === IPullToRefresh.Mode.BOTH) {
            refload!!.onRefreshComplete()
            refload!!.setScrollingWhileRefreshingEnabled(true)
            refreshAllowed = false
        }
        refreshViews()
        // After a batch arrives, only footer pulls remain available until `resetRefreshMode`
        // restores `BOTH`.
        refload?.mode = IPullToRefresh.Mode.PULL_FROM_END
        refload?.isRefreshing = false
        releaseCommonService()

        val deviceSerials = ArrayList<String>(deviceList.size)
        for (device in deviceList) {
            deviceSerials.add(device.deviceSerial)
        }
        // Passes no listener, so the result of the site-info request is not handled here.
        ConvergenceRepository.getDeviceSiteInfo(deviceSerials).asyncRemote(null)
    }

    private var cameraLoadStartCount = 0
    private var cameraLoadCount = 0

    override fun onLoadCameraStart(deviceSerial: String) {
        cameraLoadStartCount++
        releaseCommonService()
    }

    override fun onLoadCamera(deviceSerial: String, cameraList: List<CameraInfoExt>) {
        cameraLoadCount++
        releaseCommonService()
    }

    /**
     * Refreshes what has loaded so far and shows the error toast through `showLoadError`.
     */
    override fun onLoadCameraError(deviceSerial: String, e: Exception) {
        Logger.logDebug(TAG, "onLoadCameraError")
        Logger.logDebug("bugfind", "onLoadCameraError")
        refreshViews()
        releaseCommonService()
        showLoadError(e)
    }

    override fun onLoadDeviceStart() {
        Logger.logDebug(TAG, "onLoadDeviceStart")
        Logger.logDebug("bugfind", "onLoadDeviceStart")
    }

    /**
     * With no devices kept, it shows the failure layout whose retry button calls
     * `showRefreshingState`. With devices kept, it keeps the list and enables footer refresh,
     * which routes to `loadMoreDevices`.
     */
    override fun onLoadDeviceError(e: Exception) {
        Logger.logDebug(TAG, "onLoadDeviceError")
        presenter.updateLoadState(false)
        showLoadError(e)
        resetRefreshMode()
        if (CameraListUtils.getDevices().isEmpty()) {
            // Skips the layout changes when the fragment has no view, such as after it has been
            // destroyed.
            if (view?.findViewById<LinearLayout>(R.id.no_device_login_layout) != null) {
                requireView().findViewById<LinearLayout>(R.id.no_device_login_layout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.get_device_fail_layout).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.no_device_notlogin_layout).visibility =
                    View.GONE
                val adapterView = getListContainer()
                adapterView!!.visibility = View.GONE
            }
        } else if (refload != null) {
            refreshViews()
            showDeviceListLayout()
            hideEmptyView(loginBtnView)
            refload?.setFooterRefreshEnabled(true)
        }
        releaseCommonService()
        showEvbezaHint()
        // `context!!` throws if the fragment is detached when the error arrives.
        PushRegistrar.register(context!!)
    }

    /**
     * Notifies the common service that the device list changed. Called after each loader callback.
     */
    private fun releaseCommonService() {
        ARouter.getInstance().navigation(IHcCommonService::class.java).onDeviceListChanged()
    }

    /**
     * Final loader callback: settles the layouts, sets up notification channels when needed, and
     * registers push.
     */
    override fun onFinish() {
        Logger.logDebug(TAG, "onDeviceFinish")
        onLoadFinished()
        showEvbezaHint()
        releaseCommonService()
        PushRegistrar.register(context!!)
    }

    /**
     * Creates notification channels once if any kept device is in the alarm-host group or has the
     * EVBEZA model, and stops at the first match.
     */
    private fun showEvbezaHint() {
        for (deviceInfoExt in DeviceManager.getDevice<DeviceInfoExt>()) {
            if (DeviceModelGroup.ALARM_HOST.isBelong(deviceInfoExt.deviceModel) ||
                deviceInfoExt.deviceModel === DeviceModel.EVBEZA
            ) {
                NotificationChannelHelper.createNotificationChannels(context!!)
                return
            }
        }
    }

    /**
     * Exceptions other than `VideoGoNetSDKException` map to code 0. Example: an `IOException`
     * shows `get_channellist_fail`; a net-SDK code with no case of its own shows the error toast
     * with that code appended.
     */
    private fun showLoadError(e1: Throwable) {
        val errorCode = if (e1 is VideoGoNetSDKException) {
            e1.errorCode
        } else 0
        when (errorCode) {
            0 -> {
                Utils.showToast(context, R.string.get_channellist_fail)
            }
            400012 -> {
                Utils.showToast(context, R.string.getlist_fail_becauseof_network)
            }
            106002 -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).handleAccountException(context!!)
            }
            99997 -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).handleLoginException(activity!!)
            }
            else -> {
                Utils.showErrorToast(context, R.string.cameralist_getcamera_fail, errorCode)
            }
        }
    }

    /**
     * Codes without a case of their own are appended to the generic login-failure text.
     */
    final override fun showLoginError(errorCode: Int) {
        when (errorCode) {
            99991 -> showToast(R.string.login_fail_network_exception)
            99999 -> showToast(R.string.server_exception)
            else -> showToast(getString(R.string.login_fail) + errorCode)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateCameraAdapterEvent) {
        val device = CameraListUtils.getDevice(event.deviceSerial)
        if (event.getStatus() != 1 && event.getStatus() != 2) {
            device?.statusInfo?.globalStatus = 0
        } else {
            device?.statusInfo?.globalStatus = 1
        }
        device?.statusInfo?.save()
        refreshViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LogoutEvent) {
        resetRefreshMode()
        refreshViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshChannelListViewEvent) {
        // Types 2 and 3 drop cameras from the selection and then fall through to the layout choice
        // below. Type 4 only enters the refreshing state.
        if (event.type == 2) {
            for (cameraInfoEx in event.cameraList) {
                removeCheckedCamera(cameraInfoEx)
            }
        }
        if (event.type == 3 && event.camera != null) {
            removeCheckedCamera(event.camera)
        }
        if (event.type == 4) {
            showRefreshingState()
            return
        }
        // Same choice as `onResume` makes without a refresh request: the list when devices exist,
        // the login prompt when logged out with devices, and the matching no-device layout
        // otherwise.
        val newDevices = CameraListUtils.getDevices()
        if (LocalInfo.getInstance().isLogin()) {
            if (newDevices.isEmpty()) {
                showNotLoggedInLayout()
            } else {
                showDeviceListLayout()
                refreshViews()
            }
        } else if (newDevices.isNotEmpty()) {
            showLoginPrompt()
            refreshViews()
        } else {
            showNoDeviceLayout()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SetRefreshingChannelListViewEvent) {
        showRefreshingState()
    }

    private fun showDeviceListLayout() {
        if (refload == null) {
            return
        }
        requireView().findViewById<LinearLayout>(R.id.no_device_notlogin_layout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.get_device_fail_layout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.no_device_login_layout).visibility = View.GONE
        val adapterView = getListContainer()
        adapterView!!.visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DeviceUpdateEvent) {
        // Redraws only for update types 5, 23, 31 and 99; other types and a null update are
        // ignored.
        if (event.updateInfo != null && (event.updateInfo.getType() == 5 || event.updateInfo.getType() == 23
                    || event.updateInfo.getType() == 31 || event.updateInfo.getType() == 99)
        ) {
            refreshViews()
        }
    }

    /**
     * Logs an analytics event and opens the favorite settings screen with the favorite's id as
     * `favorite_id`.
     */
    final override fun openFavoriteSettings(favorite: CollectionItem) {
        OblatixLog.log(
                AnalyticsEvent(100017)
        )
        val intent = Intent(activity!!, FavoriteSettingActivity::class.java)
        intent.putExtra(
                "favorite_id",
                favorite.getId()
        )
        startActivity(intent)
    }

    /**
     * 播放记忆通道
     */
    final override fun playMemoryChannels() {
        // Resolves the memory channels to cameras and then to a play list before the debounce
        // check, so a blocked click still pays for the lookup.
        val memoryChannelList = MemoryChannelManager.getInstance().allChannelWithClone
        val cameraInfos = CameraListUtils.getCamera(
                memoryChannelList
        )
        val playList = CameraListUtils.getPlayingDevices(cameraInfos)
        if (checkClickDebounce()) {
            livePlayService!!.openCameraListDefault(
                    activity,
                    playList,
                    false,
                    8
            )
        }
    }

    /**
     * Branches are tried in order: a local device opens the local settings after setting IP/domain
     * mode; a device supporting new settings that is outside the AXIOM group opens the new
     * settings; an AXIOM device opens hub settings when online with the new protocol, else the
     * older settings. Any other device goes to the last branch.
     */
    final override fun openDeviceSettings(iDeviceInfo: DeviceItem) {
        OblatixLog.log(
                AnalyticsEvent(100020)
        )

        if (iDeviceInfo is LocalDevice) {
            DeviceModeManager.getInstance()
                    .setMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.modeValue)
            val service =
                    ARouter.getInstance().navigation(AddModuleNavigateService::class.java)
            service.gotoLocalDeviceSetting(
                    activity!!,
                    iDeviceInfo
            )
        } else if (iDeviceInfo.isSupportNewSetting() && !DeviceModelGroup.AXIOM.isBelong(iDeviceInfo.getDeviceModel())) {
            val service =
                    ARouter.getInstance().navigation(DeviceSettingService::class.java)
            service.openNewDeviceSetting(activity!!, iDeviceInfo.deviceId)
        } else if (DeviceModelGroup.AXIOM.isBelong(iDeviceInfo.getDeviceModel())) {
            if (iDeviceInfo.isSupportNewProtocol() && iDeviceInfo.isOnline()) {
                ARouter.getInstance().navigation(AlarmHostService::class.java)
                        .openAxiomHubSetting(activity!!, iDeviceInfo)
            } else {
                ARouter.getInstance().navigation(AlarmHostService::class.java)
                        .openAxiomSetting(activity!!, iDeviceInfo)
            }
        } else {
            // `?.` skips the call if the service lookup returns null.
            ARouter.getInstance().navigation(DeviceSettingService::class.java)
                    ?.removeDevice(iDeviceInfo.deviceId)
        }
    }

    /**
     * `activity as Context` throws if the fragment is detached.
     */
    final override fun openEvbezaSettings(iDeviceInfo: DeviceItem) {
        ARouter.getInstance().navigation(EvbezaReactService::class.java)
                ?.gotoEvbezaSettingPage(
                        activity as Context,
                        iDeviceInfo.deviceId
                )
    }

    final override fun openEvbezaVerify(iDeviceInfo: DeviceItem) {
        ARouter.getInstance().navigation(EvbezaReactService::class.java)
                ?.gotoVerifyUserPage(
                        activity as Context,
                        iDeviceInfo.deviceId,
                        iDeviceInfo.deviceName
                )
    }

    /**
     * Offline devices are ignored. When defence is disabled in the account config, only a hint
     * toast shows.
     */
    final override fun openAlarmDefence(iDeviceInfo: DeviceItem) {
        if (!iDeviceInfo.isOnline()) {
            return
        }
        if (AccountConfig.isDefenceEnabled()) {
            if (DeviceModelGroup.AXIOM.isBelong(iDeviceInfo.getDeviceModel())) {
                if (iDeviceInfo.isSupportNewProtocol()) {
                    ARouter.getInstance()
                            .navigation(AlarmHostService::class.java)
                            .openAxiomHubDefence(activity, iDeviceInfo)
                } else {
                    ARouter.getInstance()
                            .navigation(AlarmHostService::class.java)
                            .openAxiomDefence(activity, iDeviceInfo)
                }
            } else {
                // Stores the current device id before opening defence for non-AXIOM alarm hosts.
                LocalInfo.getInstance().setCurrentDeviceId(iDeviceInfo.deviceId)
                ARouter.getInstance().navigation(AlarmHostService::class.java).openAlarmHostDefence(activity, iDeviceInfo.deviceId)
            }
        } else {
            Utils.showToastText(
                    context,
                    context!!.resources.getString(R.string.defence_hint_terminal)
            )
        }
    }

    /**
     * Shows a waiting dialog that every result and error path dismisses.
     */
    final override fun unlockDoor(index: Int, deviceInfoEx: DeviceInfoEx, cameraInfoEx: CameraInfoEx) {
        showWaitingDialog()
        if (deviceInfoEx.getDeviceSupport().supportIsapi == 1) {
            // The ISAPI path sends `index + 1`. Example: door index 0 is sent as 1, while the
            // module path below sends 0 unchanged.
            DeviceBindStatusApi.remoteUnlock(
                deviceInfoEx.deviceId,
                index + 1,
                cameraInfoEx.getChannelNo(),
                "open",
                1
            ).asyncGet(object : AsyncListener<Any?, VideoGoNetSDKException>() {
                override fun onError(e: VideoGoNetSDKException) {
                    super.onError(e)
                    dismissWaitingDialog()
                    showToast(R.string.hc_public_operational_fail)
                }

                override fun onResult(data: Any?, from: From) {
                    dismissWaitingDialog()
                    showToast(R.string.video_intercom_unlocked)
                }
            })
        } else {
            ModuleUnlockTask.unlock(
                1,
                deviceInfoEx.deviceSerial,
                cameraInfoEx.getChannelNo(),
                index
            ).asyncGet(object : AsyncListener<Any?, BaseException?>() {
                override fun onError(e: BaseException?) {
                    super.onError(e)
                    dismissWaitingDialog()
                    showToast(R.string.hc_public_operational_fail)
                }

                override fun onResult(data: Any?, from: From) {
                    dismissWaitingDialog()
                    showToast(R.string.video_intercom_unlocked)
                }
            })
        }
    }

    /**
     * Devices that are not a `DeviceInfoEx` are ignored.
     */
    final override fun openEntranceGuard(device: DeviceItem) {
        if (device is DeviceInfoEx) {
            val service =
                    ARouter.getInstance().navigation(EntranceGuardService::class.java)
            service.openDoorGuard(activity!!, device)
        }
    }

    final override fun openEntranceGuardSettings(iDeviceInfo: DeviceItem) {
        val service =
                ARouter.getInstance().navigation(EntranceGuardService::class.java)
        // The cast throws for a device that is not a `DeviceInfoEx`.
        service.openDoorGuardInfo(context!!, (iDeviceInfo as DeviceInfoEx).deviceInfoExt)
    }

    /**
     * Only `DeviceInfoEx` items get a door-status refresh and a redraw.
     */
    final override fun disconnectDevice(device: DeviceItem) {
        if (device is DeviceInfoEx) {
            AcsStatusManager.refreshDoorStatus(device)
            refreshViews()
        }
    }

    final override fun shareDevice(device: DeviceItem) {
        OblatixLog.log(
                AnalyticsEvent(100019)
        )

        ARouter.getInstance().navigation(ShareReactService::class.java)
                .gotoShareDevice(
                    activity!!,
                    device
                )
    }

    /**
     * A device with zero linked channels gets a toast instead of playback.
     */
    override fun playChannel(device: DeviceItem) {
        if (device.getLinkedChannelNum() == 0) {
            Utils.showToast(context, R.string.channel_not_link)
            return
        }
        if (checkClickDebounce()) {
            livePlayService!!.openDeviceCameras(activity, device.getCameraList())
        }
    }

    override fun playCamera(device: DeviceItem, camera: CameraItem) {
        if (checkClickDebounce()) {
            livePlayService!!.openCamera(activity, camera)
        }
    }

    /**
     * 播放收藏的通道
     */
    final override fun playFavorites(favorite: CollectionItem) {
        val logFavList = ArrayList<FavoriteItem>()
        for (favoriteItem in favorite.favoriteItemList) {
            var camera: CameraItem? = null
            val device: DeviceItem?
            if (favoriteItem.getType() == 1) {
                val deviceInfoExt = CameraListUtils.getDevice(favoriteItem.deviceSerial)
                device = deviceInfoExt?.deviceInfoEx
                val cameraInfoExt = CameraListUtils.getCameraInfo(favoriteItem.deviceSerial, favoriteItem.getChannelNo())
                if (cameraInfoExt != null) {
                    camera = cameraInfoExt.cameraInfoEx
                }
            } else {
                val localDevice = LocalDeviceManager.getInstance().getLocalDevice(favoriteItem.getLocalDeviceId().toLong())
                if (localDevice != null) {
                    camera = localDevice.getChannel(favoriteItem.getChannelType(), favoriteItem.getChannelNo())
                    device = localDevice
                } else {
                    device = null
                }
            }
            if (camera != null && device != null) {
                logFavList.add(favoriteItem)
            }
        }
        if (logFavList.isNotEmpty()) {
            val playDevList = CameraListUtils.getFavoriteItems(logFavList)
            if (checkClickDebounce()) {
                livePlayService!!.openCameraListDefault(activity, playDevList, false, 8)
            }
        } else {
            openFavoriteSettings(favorite)
        }
    }

    /**
     * Does nothing when the fragment has no activity.
     */
    final override fun openLogin() {
        activity?.let {
            ARouter.getInstance().navigation(ActivityUtilsService::class.java).reLogin(it, true)
        }
    }


    /**
     * A successful transfer triggers `presenter.login()`; a failure shows a toast.
     */
    final override fun showTransferDialog() {
        if (activity == null) {
            return
        }
        UserTransferringDialog.LAUNCHER.show(activity!!, object :
                UserTransferringDialog.Callback {
            override fun onSuccess() {
                presenter.login()
            }

            override fun onFailure() {
                showToast(R.string.user_transferring_error)
            }
        })
    }

    /**
     * Converts the collection item with `CameraListUtils.getFavorite` before opening the share
     * page.
     */
    final override fun shareFavorite(favorite: CollectionItem) {
        OblatixLog.log(
                AnalyticsEvent(100016)
        )
        val favoriteInfo = CameraListUtils.getFavorite(favorite)

        ARouter.getInstance().navigation(ShareReactService::class.java)
                .gotoShareDevice(
                    activity!!,
                    favoriteInfo
                )
    }

    /**
     * With disturb-mode support, it sends the flipped global status along with the computed
     * disturb mode. Otherwise it flips the `ALARM_REMIND_MODE` switch. Each path updates the local
     * copy only after the server call succeeds.
     */
    final override fun toggleAlarmRemind(deviceInfoEx: DeviceInfoEx) {
        showWaitingDialog()
        var alarmDisturbMode = deviceInfoEx.getAlarmMode()
        // Example: mode 2 becomes 0; mode 0 or 1 becomes 1.
        alarmDisturbMode = if (alarmDisturbMode > 1) 0 else 1
        if (deviceInfoEx.getDeviceSupport().supportDisturbMode == 1) {
            // Example: a global status of 1 sends 0; any other status sends 1.
            val newStatus = if (deviceInfoEx.statusInfo.globalStatus != 1) 1 else 0
            val finalStatus = newStatus
            DeviceBindStatusApi.setAlarmDisturbMode(deviceInfoEx.deviceId, alarmDisturbMode, newStatus)
                    .asyncGet(object : AsyncListener<Any?, BaseException>() {
                        override fun onError(e: BaseException) {
                            super.onError(e)
                            dismissWaitingDialog()
                            showToast(R.string.hc_public_operational_fail)
                        }

                        override fun onResult(data: Any?, from: From) {
                            dismissWaitingDialog()
                            // The redraw runs before the new status is stored on the device.
                            refreshViews()
                            deviceInfoEx.statusInfo.globalStatus = finalStatus
                            deviceInfoEx.statusInfo.save()
                        }
                    })
        } else {
            // A null or false switch status turns the switch on; true turns it off.
            val moveOn = deviceInfoEx.getSwitchStatus(DeviceSwitchType.ALARM_REMIND_MODE) != true
            SwitchStatusInfoRepository.setSwitchStatus(
                deviceInfoEx.deviceSerial, DeviceSwitchType.ALARM_REMIND_MODE, moveOn
            ).asyncGet(object : AsyncListener<Any?, BaseException?>() {
                override fun onResult(data: Any?, from: From) {
                    deviceInfoEx.setSwitchStatus(DeviceSwitchType.ALARM_REMIND_MODE, moveOn)
                    dismissWaitingDialog()
                    refreshViews()
                }

                override fun onError(e: BaseException?) {
                    dismissWaitingDialog()
                    showToast(R.string.hc_public_operational_fail)
                }
            })
        }
    }

    /**
     * Scrolling during a refresh is allowed only while at least one camera is kept.
     */
    final override fun updateScrollingWhileRefreshing() {
        if (refload != null) {
            refload!!.setScrollingWhileRefreshingEnabled(!CameraListUtils.getAllCameras().isEmpty())
        }
    }

    /**
     * A null view matches no branch and is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.login_tv -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).gotoLogin(activity!!, true)
            }
            R.id.add_local_tv -> {
                ARouter.getInstance().navigation(AddModuleNavigateService::class.java).gotoAddLocalDevice(activity!!)
            }
            // Retry and tapping the refresh area both restart the refreshing state.
            R.id.refresh_layout,
            R.id.retry_btn,
            -> showRefreshingState()
            R.id.add_device_iv -> ARouter.getInstance().build(
                "/device/add/qrCodeCaptureActivity"
            ).withString(
                "scan_device_qrcode_type",
                "scan_device_info"
            ).navigation()
            R.id.guest_mode_tip_tv -> {
                // The help page address is built from the current server URL.
                val guestTipsUrl = LocalInfo.getServerUrl() + "/views/terms/devicehelp/touristLogin.html"
                ARouter.getInstance().build("/main/common/web").apply {
                    withString("com.videogo.EXTRA_URL", guestTipsUrl)
                    withBoolean("com.videogo.EXTRA_WEBVIEW_GOBACK", true)
                }.navigation()

            }
            R.id.guest_login_btn -> {
                presenter.login()
            }
        }
    }

    /**
     * Removes the first entry with the same serial, channel number and channel type, then appends
     * the new camera. A re-checked camera therefore moves to the end of the list. A null camera
     * changes nothing.
     */
    final override fun updateCheckedCamera(camera: CameraItem?) {
        for (oldCamera in mCheckCameraList) {
            if (camera?.getDeviceSerial() == oldCamera.getDeviceSerial() && camera != null
                    && camera.getChannelNo() == oldCamera.getChannelNo() && camera.getChannelType() == oldCamera.getChannelType()) {
                // The `break` right after `remove` ends the loop before the iterator is used
                // again, so the modified list does not throw.
                mCheckCameraList.remove(oldCamera)
                break
            }
        }
        if (camera != null) {
            mCheckCameraList.add(camera)
        }
    }

    /**
     * Uses the same match as `updateCheckedCamera` but only removes. A null camera or a missing
     * entry changes nothing.
     */
    fun removeCheckedCamera(camera: CameraItem?) {
        for (oldCamera in mCheckCameraList) {
            if (camera?.getDeviceSerial() == oldCamera.getDeviceSerial() && camera != null
                    && camera.getChannelNo() == oldCamera.getChannelNo() && camera.getChannelType() == oldCamera.getChannelType()) {
                mCheckCameraList.remove(oldCamera)
                break
            }
        }
    }

    /**
     * Returns the live list, so callers' changes show up in the selection.
     */
    final override fun getCheckCameraList(): MutableList<CameraItem> {
        return mCheckCameraList
    }

    final override fun getDefaultCameraList(): List<CameraItem> {
        return mDefaultCheckCameraList
    }

    abstract fun isDefaultCheckDisabled(): Boolean

    /**
     * Copies the default cameras into the selection through `updateCheckedCamera`, which drops
     * duplicates among them.
     */
    private fun restoreDefaultCheckedCameras() {
        if (!isDefaultCheckDisabled()) {
            for (camera in mDefaultCheckCameraList) {
                updateCheckedCamera(camera)
            }
        }
    }

    /**
     * Device checking is decided by the presenter, not by `mCheckCameraList`.
     */
    final override fun isDeviceChecked(device: DeviceItem): Boolean {
        return presenter.isDeviceChecked(device)
    }

    /**
     * Matches on serial, channel number and channel type together.
     */
    final override fun isCameraChecked(camera: CameraItem): Boolean {
        for (oldCamera in mCheckCameraList) {
            if (camera.getDeviceSerial() == oldCamera.getDeviceSerial() && camera.getChannelNo() == oldCamera.getChannelNo()
                    && camera.getChannelType() == oldCamera.getChannelType()) {
                return true
            }
        }
        return false
    }

    final override fun loadCameraOf(deviceInfoEx: DeviceItem) {
        mDeviceListLoader.loadCamera(deviceInfoEx.deviceSerial)
    }

    /**
     * Empties the live selection and then notifies the listener and redraws.
     */
    protected fun clearCheckedCameras() {
        getCheckCameraList().clear()
        notifyCheckedList()
    }

    /**
     * Calls the lifecycle methods directly, so hiding runs the pause and stop steps and showing
     * re-runs `onResume`, including its layout choice.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            onPause()
            onStop()
        } else {
            onResume()
        }
        Logger.logDebug(TAG, "onHiddenChanged hidden : $hidden")
    }

    /**
     * Set in `onViewCreated`. The play methods dereference it with `!!`, so they throw if called
     * before then.
     */
    protected var livePlayService: LivePlayService? = null

    companion object {
        protected const val TAG = "BaseChannelListFragment"
        /**
         * Lock-out time in milliseconds used by `checkClickDebounce`.
         */
        private const val REFRESH_DELAY = 150L
    }
}
