package com.hikvision.hikconnect.cameralist.base.page

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.MultiTypeAdapter
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.manager.CameraListLinearLayoutManager
import com.hikvision.hikconnect.library.view.pulltorefresh.IPullToRefresh
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.device.category.DeviceModel
import unnamed.CameraItem
import unnamed.CardActionCallback
import unnamed.CollectionItem
import unnamed.DeviceItem
import unnamed.R

/**
 * The device and channel lists shown as a RecyclerView: the presenter's display list, each item
 * drawn by the row manager the subclass registers for its class, under pull-to-refresh. The rows'
 * taps come back through [CardActionCallback] and go to the list's actions.
 */
abstract class BaseChannelListRecyclerViewFragment : BaseChannelListFragment(), CardActionCallback {

    private val itemAdapter = MultiTypeAdapter()

    fun getItemAdapter(): MultiTypeAdapter = itemAdapter

    /** Whether a pull from the top reloads the devices. */
    abstract fun isRefreshEnabled(): Boolean

    /** Whether a pull from the bottom shows the next page of devices. */
    abstract fun isLoadMoreEnabled(): Boolean

    /** Registers the row manager of each item class of the display list with [getItemAdapter]. */
    abstract fun registerViewHolders()

    open fun createLayoutManager(): RecyclerView.LayoutManager = CameraListLinearLayoutManager(context)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.channel_list_recycler_page, container, false)
        refload = view.findViewById(R.id.refload)
        return view
    }

    override fun setupPullRefresh() {
        super.setupPullRefresh()
        refload?.mode = when {
            isRefreshEnabled() && isLoadMoreEnabled() -> IPullToRefresh.Mode.BOTH
            isRefreshEnabled() -> IPullToRefresh.Mode.PULL_FROM_START
            isLoadMoreEnabled() -> IPullToRefresh.Mode.PULL_FROM_END
            else -> IPullToRefresh.Mode.DISABLED
        }
    }

    /** Sets up the list; scrolled to its end, it shows the next page of the kept devices. */
    override fun initViews() {
        val recyclerView = refload!!.refreshableView
        recyclerView.layoutManager = createLayoutManager()
        registerViewHolders()
        recyclerView.adapter = itemAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                // the last row on show, not the scroll range, which rows of different heights only estimate;
                // none while the list reloads (an empty list's end would end the load as finding no device)
                val last = (view.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
                if (newState == RecyclerView.SCROLL_STATE_IDLE && last == itemAdapter.itemCount - 1 && !refload!!.isRefreshing) {
                    presenter.loadMoreDevices()
                }
            }
        })
        refreshList()
    }

    /** Shows the presenter's display list as it is now. */
    fun refreshList() {
        itemAdapter.setItems((presenter as BaseChannelListPresenter).buildDisplayList())
    }

    override fun refreshViews() {
        refreshList()
    }

    override fun updateList() {
        refreshList()
    }

    override fun getListContainer(): View? = refload

    override fun showEmptyView(emptyView: View?) {
        if (emptyView != null) {
            refload?.setEmptyView(emptyView)
            emptyView.visibility = View.VISIBLE
        }
    }

    override fun hideEmptyView(loginBtnView: View?) {
        loginBtnView?.visibility = View.GONE
    }

    /** The list page loads the account's devices and follows the app's events. */
    override fun shouldInit(): Boolean = true

    /** Channels handed in as chosen before are checked. */
    override fun isDefaultCheckDisabled(): Boolean = false

    override fun onChannelClick(device: DeviceItem, camera: CameraItem) {
        playCamera(device, camera)
    }

    override fun onZeroChannelClick(device: DeviceItem, channel: CameraItem) {
        playCamera(device, channel)
    }

    override fun onUnlockClick(lockIndex: Int, device: DeviceInfoEx, camera: CameraInfoEx) {
        unlockDoor(lockIndex, device, camera)
    }

    override fun onRetryClick(device: DeviceItem) {
        loadCameraOf(device)
    }

    override fun onPyroItemClick(device: DeviceItem) {
        openEvbezaVerify(device)
    }

    override fun onDeviceTitleClick(device: DeviceItem) {
        playChannel(device)
    }

    override fun onDeviceSettingClick(device: DeviceItem) {
        if (device.deviceModel == DeviceModel.EVBEZA) {
            openEvbezaSettings(device)
        } else {
            openDeviceSettings(device)
        }
    }

    override fun onDeviceAlarmClick(device: DeviceInfoEx) {
        toggleAlarmRemind(device)
    }

    override fun onAlarmHostClick(device: DeviceItem) {
        openAlarmDefence(device)
    }

    override fun onDoorOperateClick(device: DeviceInfoEx) {
        openEntranceGuard(device)
    }

    override fun onEntranceClick(device: DeviceItem) {
        openEntranceGuardSettings(device)
    }

    override fun onEntranceFailClick(device: DeviceInfoEx) {
        disconnectDevice(device)
    }

    override fun onRecentClick() {
        playMemoryChannels()
    }

    override fun onCollectionItemClick(collection: CollectionItem) {
        openFavoriteSettings(collection)
    }

    override fun onCollectionEventClick(collection: CollectionItem) {
        playFavorites(collection)
    }

    override fun onShareClick(device: DeviceItem) = shareDevice(device)

    override fun onDisturbClick(device: DeviceInfoEx) = toggleAlarmRemind(device)

    override fun onSettingClick(device: DeviceItem) = onDeviceSettingClick(device)

    override fun onRetryLoadClick(device: DeviceItem) = loadCameraOf(device)

    override fun onDeviceSwipe(device: DeviceItem) = playChannel(device)

    override fun onDeviceSwiped(device: DeviceItem) = playChannel(device)

    override fun onDefenceClick(device: DeviceItem) = openAlarmDefence(device)

    override fun onDoorClick(device: DeviceItem) = openEntranceGuard(device)

    override fun onDoorStatusRetry(device: DeviceItem) = disconnectDevice(device)

    override fun onFavoriteClick(collection: CollectionItem) = openFavoriteSettings(collection)

    override fun onFavoriteArmClick(collection: CollectionItem) = shareFavorite(collection)

    override fun onFavoriteSwiped(collection: CollectionItem) = playFavorites(collection)

    override fun onRecentLiveClick() = playMemoryChannels()

    override fun onDeviceClick(device: DeviceItem) = playChannel(device)

    override fun onDeviceNoticeClick(device: DeviceItem) = onDeviceSettingClick(device)

    override fun onDisturbModeClick(device: DeviceInfoEx) = toggleAlarmRemind(device)

    override fun onDeviceMoreClick(device: DeviceItem) = onDeviceSettingClick(device)

    override fun onRetryLoad(device: DeviceItem) = loadCameraOf(device)

    override fun onRetryDoorStatus(device: DeviceInfoEx) = disconnectDevice(device)

    override fun onDoorSwitchClick(device: DeviceInfoEx) = openEntranceGuard(device)

    override fun onEvbezaClick(device: DeviceItem) = openEvbezaVerify(device)

    override fun onWarnClick(device: DeviceItem) = openEvbezaVerify(device)

    override fun onAddChannelClick(collection: CollectionItem) = openFavoriteSettings(collection)

    override fun onCollectionSettingClick(collection: CollectionItem) = openFavoriteSettings(collection)

    override fun onCollectionClick(collection: CollectionItem) = playFavorites(collection)
}
