/*
 * Builds the pad home list on top of the line-mode home fragment: a two-column grid instead of a
 * single list, device cards chosen by device model, and channel cards under a device. The line
 * presenter adds a device's channels after it whenever showsChannelsOf is true. The override here
 * ties that to the camera count alone, so taps that toggle the opened set have no effect on it.
 * Favourites and recent live cards get pad managers of their own.
 */
package com.hikvision.hikconnect.cameralist.home.pad.page

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.hikvision.hikconnect.cameralist.home.line.page.HomeLineChannelListFragment
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.device.category.DeviceModel
import com.videogo.pre.model.device.category.DeviceModelGroup
import unnamed.CardRecentManager
import unnamed.ChannelCardData
import unnamed.CollectionItem
import unnamed.DeviceItem
import unnamed.PadAlarmHostHolderManager
import unnamed.PadBaseDeviceHolderManager
import unnamed.PadChannelHolderManager
import unnamed.PadCollectionHolderManager
import unnamed.PadDoorbellDeviceHolderManager
import unnamed.PadEntranceDeviceHolderManager
import unnamed.PadEvbezaDeviceHolderManager
import unnamed.PadMultiChannelDeviceHolderManager
import unnamed.PadVisDeviceHolderManager
import unnamed.PadW2sDeviceHolderManager
import unnamed.RecentCardData
import unnamed.ViewTypeClassifier

/** The home list on a pad: a card per device, two to a line, a device of several channels followed by its channels' cards. */
class PadHomeChannelListFragment : HomeLineChannelListFragment() {

    /**
     * Two columns, which fits PadItemCardParamsCache's cards at half the screen width.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, 2)

    /**
     * Example: a device of 4 cameras is always followed by its 4 channel cards, while a device of
     * one camera has none.
     */
    override fun showsChannelsOf(device: DeviceItem): Boolean = device.cameraCount > 1

    override fun registerViewHolders() {
        val context = requireContext()
        val deviceManagers = listOf(
            PadBaseDeviceHolderManager(context, this), PadMultiChannelDeviceHolderManager(context, this),
            PadAlarmHostHolderManager(context, this), PadDoorbellDeviceHolderManager(context, this),
            PadVisDeviceHolderManager(context, this), PadW2sDeviceHolderManager(context, this),
            PadEntranceDeviceHolderManager(context, this), PadEvbezaDeviceHolderManager(context, this)
        )
        // Each returned number matches a position in deviceManagers: 0 base, 1 multi-channel, 2
        // alarm host, 3 doorbell, 4 VIS, 5 W2S, 6 entrance, 7 EVBEZA.
        getItemAdapter().registerClassifier(DeviceInfoEx::class.java, object : ViewTypeClassifier(deviceManagers) {
            override fun getItemType(item: Any): Int {
                val model = (item as DeviceInfoEx).deviceModel
                // Order matters here: the model checks come first, so an alarm host or doorbell
                // with several channels still gets its own card; only other devices with
                // channelCount above 1 get the multi-channel card.
                return when {
                    DeviceModelGroup.ALARM_HOST.isBelong(model) -> 2
                    DeviceModelGroup.DOORBELL.isBelong(model) -> 3
                    model == DeviceModel.VIS -> 4
                    model == DeviceModel.W2S -> 5
                    DeviceModelGroup.ENTRANCE_DOOR.isBelong(model) -> 6
                    model == DeviceModel.EVBEZA -> 7
                    item.channelCount > 1 -> 1
                    else -> 0
                }
            }
        })
        getItemAdapter().register(ChannelCardData::class.java, PadChannelHolderManager(context, this))
        getItemAdapter().register(CollectionItem::class.java, PadCollectionHolderManager(context, this))
        getItemAdapter().register(RecentCardData::class.java, CardRecentManager(this, context))
    }
}
