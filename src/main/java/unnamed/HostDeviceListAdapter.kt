/*
 * Extends device card binding for host devices with an arming status badge and a swipe action that
 * forwards a defence click instead of the base swipe action.
 */
package unnamed

import android.content.Context
import android.view.View
import com.oblatix.ezvizlog.OblatixLog
import com.videogo.device.DeviceInfoEx
import com.videogo.util.Utils
import com.videogo.widget.SwipeDragLayout

class HostDeviceListAdapter(presenter: CardStyleConfig, callback: CardActionCallback) : DeviceListAdapter(presenter, callback) {
    override fun bindItem(holder: CardDeviceViewHolder, item: DeviceItem, context: Context, isCheckMode: Boolean, position: Int) {
        super.bindItem(holder, item, context, isCheckMode, position)
        // The base hid this badge; it is shown here and hidden again when offline.
        holder.extStatusText.visibility = View.VISIBLE
        // The cast throws ClassCastException for items that are not DeviceInfoEx, so this adapter
        // needs DeviceInfoEx items.
        item as DeviceInfoEx
        if (item.isOnline) {
            holder.extStatusText.setBackgroundResource(
                    if (item.statusInfo != null) {
                        // globalStatus 0 shows the disarming badge; any other value or missing
                        // statusInfo shows the defensive one.
                        when (item.statusInfo.globalStatus) {
                            0 -> R.drawable.host_alarm_disarming_selector
                            else -> R.drawable.host_alarm_defensive_selector
                        }
                    } else R.drawable.host_alarm_defensive_selector
            )
        } else holder.extStatusText.visibility = View.GONE
        // Replaces the listener the base set; the swipe action forwards only while AccountConfig
        // allows defence, otherwise it shows a hint toast.
        holder.swipeDragLayout.setSwipeListener(object : SwipeDragLayout.SwipeListener {
            override fun onSwipe() {
                OblatixLog.log(AnalyticsEvent(100018))
            }

            override fun onSwipeAction() {
                if (AccountConfig.isDefenceEnabled()) {
                    callback.onDefenceClick(item)
                } else {
                    Utils.showToast(context, context.resources.getString(R.string.defence_hint_terminal))
                }
            }
        })
    }
}
