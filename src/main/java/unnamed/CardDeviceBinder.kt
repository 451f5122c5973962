/*
 * Adds an arm/disarm button to each device row after the base row binding. extStatusText is shown
 * and given a click handler. The handler stores the device id in LocalInfo and calls
 * onDefenceClick only when AccountConfig enables defence; otherwise it shows a hint toast.
 */
package unnamed

import android.content.Context
import android.view.View
import com.videogo.device.DeviceInfoEx
import com.videogo.util.Utils

/**
 * 带布防状态按钮的设备绑定器
 */
class CardDeviceBinder constructor(cardStyleConfig: CardStyleConfig, callback: CardActionCallback) : DeviceListAdapter(cardStyleConfig, callback) {

    override fun bindItem(vh: CardDeviceViewHolder, device: DeviceItem, context: Context, isChecked: Boolean, position: Int) {
        super.bindItem(vh, device, context, isChecked, position)
        // Shown first so that a reused holder hidden for another device reappears; offline or
        // defence-hidden devices hide it again below.
        vh.extStatusText.setVisibility(View.VISIBLE)
        vh.extStatusText.setOnClickListener {
            if (AccountConfig.isDefenceEnabled()) {
                LocalInfo.getInstance().setCurrentDeviceId((device as DeviceInfoEx).getDeviceId())
                itemActionListener.onDefenceClick(device)
            } else {
                Utils.showToast(context, context.getResources().getString(R.string.defence_hint_terminal))
            }
        }
        val itemDeviceInfoEx = device as DeviceInfoEx
        if (itemDeviceInfoEx.isOnline() && !itemDeviceInfoEx.isDefenceHidden()) {
            var selector = R.drawable.host_alarm_defensive_selector
            if (itemDeviceInfoEx.getStatusInfo() != null) {
                // globalStatus 0 gives the disarmed selector; any other value, or a null status,
                // keeps the armed one.
                selector = if (itemDeviceInfoEx.getStatusInfo().globalStatus == 0) {
                    R.drawable.host_alarm_disarming_selector
                } else {
                    R.drawable.host_alarm_defensive_selector
                }
            }
            vh.extStatusText.setBackgroundResource(selector)
        } else {
            vh.extStatusText.setVisibility(View.GONE)
        }
    }
}
