package unnamed

import android.content.Context
import android.view.View
import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager
import com.hikvision.hikconnect.others.CameraListUtils

/**
 * The line list's device row: the device's icon and name (grey while it is offline) and, for a
 * device with cameras, the arrow that shows whether its channel rows are open. Taps go to [callback].
 */
abstract class BaseItemAdapter<VH : CardBaseViewHolder>(protected val callback: CardActionCallback) : ExpandListViewViewHolderManager() {

    protected val itemActionListener: CardActionCallback
        get() = callback

    abstract fun createViewHolder(view: View): CardBaseViewHolder

    @Suppress("UNCHECKED_CAST")
    final override fun bindItem(holder: Any?, data: Any?, context: Context, isExpanded: Boolean, position: Int) {
        bindItem(holder as VH, data as DeviceItem, context, isExpanded, position)
    }

    open fun bindItem(holder: VH, item: DeviceItem, context: Context, isCheckMode: Boolean, position: Int) {
        holder.typeIcon.visibility = View.VISIBLE
        holder.typeIcon.setBackgroundResource(CameraListUtils.getDeviceIcon(item))
        holder.nameText.visibility = View.VISIBLE
        holder.nameText.text = item.deviceName
        holder.nameText.setTextColor(context.resources.getColor(if (item.isOnline) R.color.c4 else R.color.c5))
        holder.channelIcon.visibility = if (item.channelCount > 1) View.VISIBLE else View.GONE
        holder.expandIv.visibility = if (item.cameraCount > 0) View.VISIBLE else View.GONE
        holder.expandIv.isSelected = isCheckMode
    }
}
