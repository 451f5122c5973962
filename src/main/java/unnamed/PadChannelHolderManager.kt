/*
 * Binds one channel card in the pad device grid. createViewHolder inflates the layout into a
 * PadBaseChannelViewHolder, and bind casts the ChannelCardData and holder before bindChannel fills
 * them. bindChannel first hides the optional badges and unlock buttons, then shows only those the
 * channel's state calls for, loads the cover image and wires taps to the CardActionCallback. The
 * card needs both the camera and its parent device: offline state, sharing and naming come from
 * the camera, while battery display and unlock support come from the device.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.PadBaseChannelViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.manager.PadBaseHolderManager
import com.hikvision.hikconnect.cameralist.home.pad.common.PadItemCardParamsCache
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.piccache.EzvizImageCache
import com.videogo.pre.model.device.category.DeviceModel

class PadChannelHolderManager(
    private val context: Context,
    private val listener: CardActionCallback
) :
    PadBaseHolderManager() {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return PadBaseChannelViewHolder(inflate(parent))
    }

    override fun bind(data: Any, holder: BaseViewHolder) {
        // Throws ClassCastException if the adapter hands over any other data or holder type.
        bindChannel(data as ChannelCardData, holder as PadBaseChannelViewHolder)
    }

    override fun getLayoutId(): Int {
        return R.layout.pad_adapter_base_channel_item
    }

    private fun bindChannel(channelData: ChannelCardData, holder: PadBaseChannelViewHolder) {
        // super.bind goes straight to the base manager; calling bind here would loop back into
        // this class's override.
        super.bind(channelData, holder)
        // A null name leaves whatever text the reused holder already shows.
        if (channelData.cameraItem.getCameraName() != null) {
            holder.nameText.text = channelData.cameraItem.getCameraName()
        }
        // Resetting these first means a recycled holder shows nothing from its previous channel
        // unless this channel turns it on again.
        holder.shareText.visibility = View.GONE //分享标识
        holder.offlineText.visibility = View.GONE
        holder.batteryView.visibility = View.GONE
        holder.cacheIcon.visibility = View.GONE
        holder.firstUnlockButton.visibility = View.GONE //开锁
        holder.secondUnlockButton.visibility = View.GONE
        var defaultImageResId = R.drawable.channel_default_bg
        if (!channelData.cameraItem.isOnline()) { // 通道下线
            holder.offlineText.text = context.getString(R.string.offline)
            holder.offlineText.visibility = View.VISIBLE
            defaultImageResId = R.drawable.channel_offline_bg
        }
        if (channelData.cameraItem.isShared()) { // 该通道是分享视频
            holder.shareText.text = context.getString(R.string.sharing)
            holder.shareText.visibility = View.VISIBLE
        }
        // Only the W2S model shows a battery gauge, fed by the camera's own battery percent.
        if (channelData.deviceItem.getDeviceModel() === DeviceModel.W2S) {
            holder.batteryView.visibility = View.VISIBLE
            holder.batteryView.setPrecent(channelData.cameraItem.getBatteryPercent())
        }
        val deviceInfo = channelData.deviceItem
        val cameraInfo = channelData.cameraItem
        if (deviceInfo is DeviceInfoEx && cameraInfo is CameraInfoEx) {

            // Without unlock support, or while the device is offline, both buttons stay hidden
            // from the reset above.
            if (deviceInfo.getDeviceSupport().supportUnLock == 1 && deviceInfo.isOnline()) {
                // the lock index queried depends on the device model
                val doorStatus = if (deviceInfo.getDeviceInfo().deviceModel == DeviceModel.VIS) {
                    cameraInfo.getLockCount(1)
                } else {
                    cameraInfo.getLockCount(0)
                }
                // A count of 1 shows one button sending lock index 0, and 2 shows both buttons,
                // sending 0 and 1. Any other count hides both.
                when (doorStatus) {
                    1 -> {
                        holder.firstUnlockButton.setOnClickListener { listener.onUnlockClick(0, deviceInfo, cameraInfo) }
                        holder.firstUnlockButton.visibility = View.VISIBLE
                        holder.secondUnlockButton.visibility = View.GONE
                    }
                    2 -> {
                        holder.firstUnlockButton.setOnClickListener { listener.onUnlockClick(0, deviceInfo, cameraInfo) }
                        holder.secondUnlockButton.setOnClickListener { listener.onUnlockClick(1, deviceInfo, cameraInfo) }
                        holder.firstUnlockButton.visibility = View.VISIBLE
                        holder.secondUnlockButton.visibility = View.VISIBLE
                    }
                    else -> {
                        holder.firstUnlockButton.visibility = View.GONE
                        holder.secondUnlockButton.visibility = View.GONE
                    }
                }
            }

        }
        // The placeholder is the offline background for an offline camera and the default
        // otherwise. The image is resized to the card size held by PadItemCardParamsCache.
        val task = EzvizImageCache.with(context).load(channelData.cameraItem)
            .placeholder(defaultImageResId)
        task.resize(PadItemCardParamsCache.getInstance().imageWidth, PadItemCardParamsCache.getInstance().imageHeight)
            .into(holder.coverImage)
        // A second request is built only to ask whether the image is cached, which decides whether
        // the cache icon shows.
        val cacheTask = EzvizImageCache.with(context).load(channelData.cameraItem)
        if (cacheTask.isCached()) {
            holder.cacheIcon.visibility = View.VISIBLE
        }
        holder.itemLayout.setOnClickListener { listener.onChannelClick(channelData.deviceItem, channelData.cameraItem) }
    }

}
