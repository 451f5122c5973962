/*
 * Binds a card holding up to two channels of one device. Each half goes to a new
 * CardChildChannelManager, with its channel paired with the device.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.adapter.manager.BaseViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardTwoChannelViewHolder

/**
 *  两通道设备绑定器
 */
class CardTwoChannelManager constructor(private val callback: CardActionCallback, private val context: Context) : BaseViewHolderManager() {
    override fun getLayoutId(): Int {
        return R.layout.card_adapter_two_channel_item
    }

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        return CardTwoChannelViewHolder(inflateItemView(parent))
    }

    override fun bindViewHolder(any: Any, vh: BaseViewHolder) {
        val twoChannelData = any as TwoChannelCardData
        val holder = vh as CardTwoChannelViewHolder
        // channelItem1 is required: the !! throws NullPointerException if the holder has none.
        CardChildChannelManager(callback, context).bindChildChannel(ChannelCardData(twoChannelData.device, twoChannelData.mainChannel),
                holder.channelItem1!!)
        // Without an extraChannel the second slot is made INVISIBLE so it keeps its space; it is
        // made visible again when one is present, since holders can be reused.
        if (twoChannelData.extraChannel != null) {
            holder.channelItem2?.itemView?.setVisibility(View.VISIBLE)
            CardChildChannelManager(callback, context).bindChildChannel(ChannelCardData(twoChannelData.device, twoChannelData.extraChannel!!), holder.channelItem2!!)
        } else {
            holder.channelItem2?.itemView?.setVisibility(View.INVISIBLE)
        }
    }

}
