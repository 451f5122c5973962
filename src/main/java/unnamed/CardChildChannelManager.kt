/*
 * A smaller tile variant of the channel card, with its own layout and holder type. Both entry
 * points end in `bindChildChannel`: the adapter's `bindViewHolder`, and `bindChannel` when it is
 * called through the base type. `bindChildChannel` runs the base channel binding, then sizes the
 * tile, sets the camera name and starts the cover image load.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardBaseChannelViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardChildChannelViewHolder
import com.videogo.piccache.EzvizImageCache
import com.videogo.util.Utils

/**
 * 终端 adapter 的 cell 管理器
 *
 */
class CardChildChannelManager(
    callback: CardActionCallback,
    context: Context
) : CardChannelManager<CardBaseChannelViewHolder>(callback, context) {

    override fun getLayoutId(): Int = R.layout.card_adapter_child_channel_item

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder = createChildHolder(parent)

    override fun bindViewHolder(data: Any?, viewHolder: BaseViewHolder) {
        // Casts straight to the child holder, skipping the base class's `VH` path; a holder from
        // any other manager would throw here.
        bindChildChannel(data as ChannelCardData, viewHolder as CardChildChannelViewHolder)
    }

    /**
     * A caller that passes a base holder which is not a `CardChildChannelViewHolder` gets a
     * `ClassCastException`.
     */
    override fun bindChannel(branch: ChannelCardData, holder: CardBaseChannelViewHolder) {
        bindChildChannel(branch, holder as CardChildChannelViewHolder)
    }

    override fun createChannelHolder(parent: ViewGroup): CardBaseChannelViewHolder =
        createChildHolder(parent)

    private fun createChildHolder(parent: ViewGroup): CardChildChannelViewHolder =
        CardChildChannelViewHolder(inflateView(parent))


    fun bindChildChannel(
        channelData: ChannelCardData,
        holder: CardChildChannelViewHolder
    ) {
        // This must be `super.bindChannel`: this class overrides `bindChannel` to call
        // `bindChildChannel`, so a plain call would recurse without end.
        super.bindChannel(channelData, holder)
        // 修改父控件的宽高
        val params = holder.cardAdapterBaseChannelItem.layoutParams
        val width = LocalInfo.getInstance().screenWidth
        // Half of the screen width left after 30dp, with integer math; for example, 1080px at
        // density 3 gives (1080 - 90) / 2 = 495px wide and 2 * 495 / 3 = 330px high.
        params.width = (width - Utils.dip2px(context, 30f)) / 2
        params.height = 2 * (params.width) / 3
        holder.cardAdapterBaseChannelItem.layoutParams = params

        // 显示通道名称
        holder.cameraNameTv.text = channelData.cameraItem.getCameraName()
        // The default cover is set at once, so a recycled tile does not show the previous camera's
        // image while the cached load is pending.
        holder.contextIv.setImageDrawable(
            context.resources.getDrawable(
                R.drawable.my_cover
            )
        )
        // 封面图片
        EzvizImageCache.getInstance(context).load(channelData.cameraItem).resize(
            holder.contextIv.measuredWidth,
            holder.contextIv.measuredHeight
        ).placeholder(
            R.drawable.my_cover
        ).into(holder.contextIv)
    }
}
