/*
 * Adds alarm-host arming state to the pad multi-channel device card, on top of the parent's
 * binding.
 */
package unnamed

import android.content.Context
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.PadMultiChannelDeviceViewHolder
import com.videogo.device.DeviceInfoEx

class PadAlarmHostHolderManager(context: Context, listener: CardActionCallback) :
    PadMultiChannelDeviceHolderManager(context, listener) {

    override fun bindMultiChannelDevice(
        item: DeviceItem,
        holder: PadMultiChannelDeviceViewHolder
    ) {
        super.bindMultiChannelDevice(item, holder)
        if (item.isOnline() && item is DeviceInfoEx) {
            val deviceStatusInfo = item.statusInfo
            // A value of 0 shows the disarmed text in c4, and 1 and 2 both show armed in c1. Any
            // other value leaves the text and icon as the parent set them.
            when (deviceStatusInfo.globalStatus) {
                0 -> {
                    holder.armText.text = context.resources.getString(R.string.defend_disarming)
                    holder.armText.setTextColor(context.resources.getColor(R.color.c4))
                    holder.armIcon
                        .setImageResource(R.drawable.pad_home_alarmhost_disarm_selector)
                }
                1,
                2 -> {
                    holder.armText.text = context.resources.getString(R.string.hostmsg_armed)
                    holder.armIcon.setImageResource(R.drawable.pad_home_alarmhost_arming_selector)
                    holder.armText.setTextColor(context.resources.getColor(R.color.c1))
                }
                else -> {
                }
            }
            holder.armIcon.setOnClickListener {
                listener.onAlarmHostClick(item)
            }
        } else { // 告警主机 离线状态
            holder.armIcon.setImageResource(R.drawable.pad_home_alarmhost_offline)
        }
        // With no cameras the whole card opens the alarm host; otherwise the card keeps the
        // parent's click behaviour.
        if (item.getCameraCount() == 0) {
            holder.itemLayout.setOnClickListener { listener.onAlarmHostClick(item) }
        }
    }

}
