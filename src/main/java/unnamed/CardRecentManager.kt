/*
 * Binds the recent-preview card from RecentCardData: the whole card calls onRecentClick, and up to
 * three of its memoryChannels are shown as cover thumbnails. Each SimpleDeviceCameraPair is
 * resolved to a device and camera, from CameraListUtils for non-local entries or
 * LocalDeviceManager for local ones. Covers are then loaded through EzvizImageCache at the image
 * view's measured size.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.hikvision.hikconnect.cameralist.base.adapter.manager.BaseViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardRecentViewHolder
import com.hikvision.hikconnect.others.CameraListUtils
import com.videogo.piccache.EzvizImageCache
import com.videogo.pre.model.camera.SimpleDeviceCameraPair

/**
 * 最近预览，绑定最近预览模块
 */
class CardRecentManager constructor(val callback: CardActionCallback, private val context: Context) : BaseViewHolderManager() {
    override fun getLayoutId(): Int {
        return R.layout.card_adapter_recent_item
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return CardRecentViewHolder(inflateItemView(parent))
    }

    override fun bindViewHolder(any: Any, vh: BaseViewHolder) {
        val recentCardData = any as RecentCardData
        val viewHolder = vh as CardRecentViewHolder
        val memoryChannels = recentCardData.memoryChannels
        // Reset to visible on every bind because an empty list hides the card and the holder may
        // be reused.
        viewHolder.recentItemLayout.setVisibility(View.VISIBLE)
        viewHolder.recentItemLayout.setOnClickListener {
            callback.onRecentClick()
        }
        // Only the first three channels are used: with 5 entries the else branch shows three
        // covers and ignores the rest.
        when (memoryChannels.size) {
            0 -> viewHolder.recentItemLayout.setVisibility(View.GONE)
            1 -> {
                viewHolder.oneItemIv.setVisibility(View.VISIBLE)
                // INVISIBLE rather than GONE keeps the unused slots taking up space.
                viewHolder.twoItemIv.setVisibility(View.INVISIBLE)
                viewHolder.threeItemIv.setVisibility(View.INVISIBLE)
                loadCover(viewHolder.oneItemIv, createChannelPair(memoryChannels[0]))
            }
            2 -> {
                viewHolder.oneItemIv.setVisibility(View.VISIBLE)
                viewHolder.twoItemIv.setVisibility(View.VISIBLE)
                viewHolder.threeItemIv.setVisibility(View.INVISIBLE)
                loadCover(viewHolder.oneItemIv, createChannelPair(memoryChannels[0]))
                loadCover(viewHolder.twoItemIv, createChannelPair(memoryChannels[1]))
            }
            else -> {
                viewHolder.oneItemIv.setVisibility(View.VISIBLE)
                viewHolder.twoItemIv.setVisibility(View.VISIBLE)
                viewHolder.threeItemIv.setVisibility(View.VISIBLE)
                loadCover(viewHolder.oneItemIv, createChannelPair(memoryChannels[0]))
                loadCover(viewHolder.twoItemIv, createChannelPair(memoryChannels[1]))
                loadCover(viewHolder.threeItemIv, createChannelPair(memoryChannels[2]))
            }
        }

    }

    /**
     * Returns null when either the device or its camera can't be found, so loadCover skips that
     * slot.
     */
    private fun createChannelPair(pair: SimpleDeviceCameraPair): ChannelCardData? {
        var data: DeviceItem? = null
        var camera: CameraItem? = null
        if (!pair.isLocal) {
            // Non-local pairs are looked up by serial, and the camera by serial plus channel
            // number; a missing container leaves the value null.
            val dataContainer = CameraListUtils.getDeviceInfoExt(pair.deviceSerial)
            data = dataContainer?.deviceInfoEx
            val cameraContainer = CameraListUtils.getCameraInfoExt(pair.deviceSerial, pair.channelNo)
            camera = cameraContainer?.cameraInfoEx
        } else {
            // Local pairs are looked up by database id, and the channel by type and number on that
            // device.
            val device = LocalDeviceManager.getInstance().getLocalDevice(pair.deviceDbId)
            if (device != null) {
                data = device
                camera = device.getChannel(pair.channelType, pair.channelNo)
            }
        }
        return if (data == null || camera == null) {
            null
        } else ChannelCardData(data, camera)
    }

    private fun loadCover(view: ImageView, channel: ChannelCardData?) {
        // A null channel leaves the image view unchanged, with no placeholder set.
        if (channel != null) {
            // Measured sizes are 0 until the view has been through a layout pass.
            val w = view.measuredWidth
            val h = view.measuredHeight
            EzvizImageCache.with(context).load(channel.cameraItem).resize(w, h).placeholder(R.drawable.my_cover620).into(view)
        }
    }

}
