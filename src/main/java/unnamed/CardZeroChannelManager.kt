/*
 * Binds a zero-channel card from ChannelInfoData. It shows the channel name and an icon that
 * depends on whether the channel is online, and sends taps to onZeroChannelClick with the device
 * and channel.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.adapter.manager.BaseViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardZeroChannelViewHolder

/**
 * 零通道设备
 */
class CardZeroChannelManager constructor(val callback: CardActionCallback) : BaseViewHolderManager() {
    override fun getLayoutId(): Int {
        return R.layout.card_adapter_zero_channel_item
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return CardZeroChannelViewHolder(inflateItemView(parent))
    }

    override fun bindViewHolder(any: Any, vh: BaseViewHolder) {
        val channelData = any as ChannelInfoData
        val holder = vh as CardZeroChannelViewHolder
        holder.zeroChannelNameTv.setText(channelData.channel.getName())
        // Both icon branches set an image, so a reused holder never keeps the previous channel's
        // icon.
        if (channelData.channel.isOnline()) {
            holder.zeroChannelIv.setImageResource(R.drawable.home_channel0)
        } else {
            holder.zeroChannelIv.setImageResource(R.drawable.home_channel0_offline)
        }
        // Each bind replaces the listener, so a reused holder reports the channel bound last.
        holder.zeroChannelLayout.setOnClickListener {
            callback.onZeroChannelClick(channelData.device, channelData.channel)

        }
    }
}
