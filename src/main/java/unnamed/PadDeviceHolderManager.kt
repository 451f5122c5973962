/*
 * Provides the shared binding for pad device cards; concrete managers extend it by overriding bind
 * and calling it first. It resets the badges, then shows the offline label, sharer name, notice,
 * tag and do-not-disturb icons as the DeviceItem's state requires. Taps on notice, disturb mode
 * and the more menu go to the CardActionCallback.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.oblatix.devicemgr.model.filter.DeviceSwitchType
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.PadBaseDeviceViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.manager.PadBaseHolderManager
import com.videogo.device.DeviceInfoEx

abstract class PadDeviceHolderManager(
    protected val context: Context,
    protected val listener: CardActionCallback
) :
    PadBaseHolderManager() {

    @SuppressLint("SetTextI18n")
    open fun bind(item: DeviceItem, holder: PadBaseDeviceViewHolder) {
        super.bind(item, holder)
        holder.nameText.text = item.getName()
        holder.offlineText.visibility = View.GONE
        holder.cacheIcon.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the share line's space, so the card layout does not
        // shift between shared and unshared devices.
        holder.shareText.visibility = View.INVISIBLE
        if (!item.isOnline()) {
            holder.offlineText.text = context.getString(R.string.offline)
            holder.offlineText.visibility = View.VISIBLE
        }
        if (item.isShared()) {
            holder.shareText.visibility = View.VISIBLE
            holder.shareText.text = context.getString(R.string.message_come_from_tip) + item.getSharerName()
        }
        if (item.hasNotice()) {
            holder.noticeIcon.visibility = View.VISIBLE
            holder.noticeIcon.setOnClickListener {
                listener.onDeviceNoticeClick(item)
            }
        } else {
            holder.noticeIcon.visibility = View.GONE
            // Clearing the listener stops a recycled holder from reporting the previous device's
            // notice.
            holder.noticeIcon.setOnClickListener(null)
        }
        if (item.hasTag()) {
            holder.tagIcon.visibility = View.VISIBLE
        } else {
            holder.tagIcon.visibility = View.GONE
        }

        if (item is DeviceInfoEx) { // 判断是否支持 免打扰
            // The icon needs either mode flag and an online device. The older mode takes
            // precedence: globalStatus 1 shows undisturbed_off and anything else shows
            // undisturbed_open. The newer mode needs a known ALARM_REMIND_MODE switch on an
            // unshared device, where true shows pad_undisturbed_open. Otherwise the icon is hidden
            // again, though the click listener below is still set.
            if ((item.getDeviceSupport().supportDisturbMode == 1 || item.getDeviceSupport().supportDisturbNewMode == 1) && item.isOnline()) {
                holder.disturbIcon.visibility = View.VISIBLE
                if (item.getDeviceSupport().supportDisturbMode == 1) {
                    holder.disturbIcon.setImageResource(if (item.statusInfo.globalStatus == 1) R.drawable.undisturbed_off else R.drawable.undisturbed_open)
                } else if (item.getSwitchStatus(DeviceSwitchType.ALARM_REMIND_MODE) != null && !item.isShared()) {
                    holder.disturbIcon.setImageResource(if (item.getSwitchStatus(DeviceSwitchType.ALARM_REMIND_MODE) == true) R.drawable.pad_undisturbed_open else R.drawable.pad_undisturbed_off)
                } else {
                    holder.disturbIcon.visibility = View.GONE
                }
                holder.disturbIcon.setOnClickListener { listener.onDisturbModeClick(item) }
            } else {
                holder.disturbIcon.visibility = View.GONE
            }
        } else {
            holder.disturbIcon.visibility = View.GONE
        }

        holder.moreIcon.setOnClickListener {
            listener.onDeviceMoreClick(item)
        }
    }
}
