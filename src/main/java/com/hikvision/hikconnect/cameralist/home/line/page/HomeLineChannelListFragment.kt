package com.hikvision.hikconnect.cameralist.home.line.page

import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListContract
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListRecyclerViewFragment
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.device.category.DeviceModelGroup
import unnamed.CardDeviceBinder
import unnamed.ChannelCardData
import unnamed.CollectionItem
import unnamed.DeviceHomeHolderManager
import unnamed.DeviceItem
import unnamed.DeviceListAdapter
import unnamed.DoorDeviceHolderManager
import unnamed.HostDeviceListAdapter
import unnamed.LockButtonAdapter
import unnamed.RecentCardData
import unnamed.RecentLiveHolderManager
import unnamed.SharedDeviceHolderManager
import unnamed.ViewTypeClassifier

/**
 * The home list in line mode: one line per device of the account (shared devices, alarm hosts,
 * door stations and devices that arm each their own), a tap opening the device's channel lines;
 * then the favourites and the recent live line.
 */
open class HomeLineChannelListFragment : BaseChannelListRecyclerViewFragment(), ExpandListViewViewHolderManager.GroupHost {

    private val presenterLazy = lazy { HomeLineChannelListPresenter(this) }

    /** The devices whose channel lines are open. */
    private val expandedSerials = HashSet<String>()

    override val presenter: BaseChannelListContract.Presenter
        get() = presenterLazy.value

    override fun isRefreshEnabled(): Boolean = true

    override fun isLoadMoreEnabled(): Boolean = true

    open fun showsChannelsOf(device: DeviceItem): Boolean = expandedSerials.contains(device.deviceSerial)

    override fun isExpanded(item: Any): Boolean = item is DeviceItem && showsChannelsOf(item)

    /** A device with cameras opens or closes its channel lines; one without plays (it has none to play). */
    override fun onGroupClick(item: Any) {
        if (item is CollectionItem) {
            onCollectionClick(item)
        } else if (item is DeviceItem && item.cameraCount == 0) {
            onDeviceClick(item)
        } else if (item is DeviceItem) {
            if (!expandedSerials.remove(item.deviceSerial)) {
                expandedSerials.add(item.deviceSerial)
            }
            refreshList()
        }
    }

    override fun registerViewHolders() {
        val style = presenterLazy.value
        val deviceManagers = listOf(
            DeviceListAdapter(style, this), SharedDeviceHolderManager(style, this), HostDeviceListAdapter(style, this),
            DoorDeviceHolderManager(style, this), CardDeviceBinder(style, this)
        )
        deviceManagers.forEach { it.setGroupHost(this) }
        getItemAdapter().registerClassifier(DeviceInfoEx::class.java, object : ViewTypeClassifier(deviceManagers) {
            override fun getItemType(item: Any): Int {
                val device = item as DeviceInfoEx
                return when {
                    device.isShared -> 1
                    // The arming button opens the alarm hosts' arming pages: an alarm host that arms has it.
                    DeviceModelGroup.ALARM_HOST.isBelong(device.deviceModel) && !device.isDefenceHidden -> 4
                    DeviceModelGroup.ALARM_HOST.isBelong(device.deviceModel) -> 2
                    DeviceModelGroup.ENTRANCE_DOOR.isBelong(device.deviceModel) -> 3
                    else -> 0
                }
            }
        })
        getItemAdapter().register(ChannelCardData::class.java, LockButtonAdapter(style, this))
        getItemAdapter().register(CollectionItem::class.java, DeviceHomeHolderManager(this).apply { setGroupHost(this@HomeLineChannelListFragment) })
        getItemAdapter().register(RecentCardData::class.java, RecentLiveHolderManager(this))
    }
}
