/*
 * Binds one camera-channel card in a list adapter. The adapter calls `bindViewHolder`, which casts
 * the item to `ChannelCardData` and the holder to `VH`, then hands both to `bindChannel`.
 * `bindChannel` first hides the status text, battery and lock views, then shows them again based
 * on share state, online state, device model and unlock support. Last, it points the card click at
 * the callback. Subclasses override `createChannelHolder` and `bindChannel` to use their own
 * holder type. `CardDeviceManager` also builds one of these directly to reuse `bindChannel` on its
 * own holder.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.adapter.manager.BaseViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardBaseChannelViewHolder
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.device.category.DeviceModel

/**
 * 终端 adapter 的 cell 管理器
 *
 */
open class CardChannelManager<VH : CardBaseChannelViewHolder>(
    private val callback: CardActionCallback,
    protected val context: Context
) : BaseViewHolderManager() {

    override fun getLayoutId(): Int = R.layout.card_adapter_base_channel_item

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
        createChannelHolder(parent)

    @Suppress("UNCHECKED_CAST")
    override fun bindViewHolder(data: Any?, viewHolder: BaseViewHolder) {
        // Both casts are unchecked, so the adapter must send only `ChannelCardData` items and
        // holders of type `VH` here; any other type throws `ClassCastException`.
        bindChannel(data as ChannelCardData, viewHolder as VH)
    }

    /**
     * Unchecked cast to `VH`: it works only when `VH` is the base holder, so a subclass with a
     * narrower holder type must override this, as `CardChildChannelManager` does.
     */
    open fun createChannelHolder(parent: ViewGroup): VH =
        CardBaseChannelViewHolder(inflateView(parent)) as VH

    /**
     * Holders are recycled, so each optional view is reset to `GONE` first and shown only if this
     * item needs it; otherwise a view shown for an earlier item would remain visible.
     */
    open fun bindChannel(channelData: ChannelCardData, holder: VH) {
        // 这里是将需要的控件全部隐藏，然后再根据情况显示
        holder.contextTv.visibility = View.GONE
        holder.batteryView.visibility = View.GONE
        holder.lock1Btn.visibility = View.GONE
        holder.lock2Btn.visibility = View.GONE
        // share
        holder.shareTv.visibility = if (channelData.cameraItem.isShared()) View.VISIBLE else View.GONE
        // The offline label appears if either side is offline; for example, an online camera on an
        // offline device still shows "offline".
        if (!channelData.cameraItem.isOnline() || !channelData.deviceItem.isOnline()) {
            holder.contextTv.text = context.resources.getText(R.string.offline)
            holder.contextTv.visibility = View.VISIBLE
        }
        // 电池
        if (channelData.deviceItem.getDeviceModel() == DeviceModel.W2S) {
            val percent = channelData.cameraItem.getBatteryPercent()
            holder.batteryView.visibility = View.VISIBLE
            holder.batteryView.setPrecent(percent)
        }

        val deviceInfo = channelData.deviceItem
        val cameraInfo = channelData.cameraItem
        // The lock section runs only for the extended device and camera types; for any other types
        // both lock buttons stay hidden.
        if (deviceInfo is DeviceInfoEx && cameraInfo is CameraInfoEx) {
            // 智能锁
            if (deviceInfo.getDeviceSupport().supportUnLock == 1 && deviceInfo.isOnline()) {
                // `VIS` devices read the lock count with argument 1; all other models use 0.
                val numLocks = when (deviceInfo.getDeviceInfo().deviceModel) {
                    DeviceModel.VIS -> cameraInfo.getLockCount(1)
                    else -> cameraInfo.getLockCount(0)
                }
                // 分发类型
                when (numLocks) {
                    // One lock wires only the first button, which sends index 0.
                    1 -> {
                        holder.lock1Btn.setOnClickListener {
                            callback.onUnlockClick(0, deviceInfo, cameraInfo)
                        }
                        holder.lock1Btn.visibility = View.VISIBLE
                        holder.lock2Btn.visibility = View.GONE
                    }
                    // Two locks wire both buttons, which send indexes 0 and 1 to the same
                    // callback.
                    2 -> {
                        holder.lock1Btn.setOnClickListener {
                            callback.onUnlockClick(0, deviceInfo, cameraInfo)
                        }
                        holder.lock2Btn.setOnClickListener {
                            callback.onUnlockClick(1, deviceInfo, cameraInfo)
                        }
                        holder.lock1Btn.visibility = View.VISIBLE
                        holder.lock2Btn.visibility = View.VISIBLE
                    }
                    else -> {
                        // Any other count, such as 0 or 3, hides both buttons.
                        holder.lock1Btn.visibility = View.GONE
                        holder.lock2Btn.visibility = View.GONE
                    }
                }
            }
        }

        // 给 item 设置点击事件
        holder.cardAdapterBaseChannelItem.setOnClickListener {
            callback.onChannelClick(channelData.deviceItem, channelData.cameraItem)
        }
    }
}
