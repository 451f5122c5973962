package unnamed

import android.content.Context
import android.view.View
import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager

/**
 * The line list's channel row, under its open device row: the channel's name (grey while it is
 * offline); a tap plays the channel.
 */
abstract class BaseLockAdapter<VH : LockViewHolder>(protected val callback: CardActionCallback) : ExpandListViewViewHolderManager() {

    override fun getLayoutResId(): Int = R.layout.line_adapter_channel_item

    override fun createHolder(view: View): Any = LockViewHolder(view)

    @Suppress("UNCHECKED_CAST")
    final override fun bindItem(holder: Any?, data: Any?, context: Context, isExpanded: Boolean, position: Int) {
        bindItem(holder as VH, data as ChannelCardData, context, isExpanded, position)
    }

    open fun bindItem(holder: VH, item: ChannelCardData, context: Context, isCheckMode: Boolean, position: Int) {
        holder.nameText.text = item.cameraItem.cameraName
        holder.nameText.setTextColor(context.resources.getColor(if (item.cameraItem.isOnline) R.color.c4 else R.color.c5))
        holder.itemView.setOnClickListener { callback.onChannelClick(item.deviceItem, item.cameraItem) }
    }
}
