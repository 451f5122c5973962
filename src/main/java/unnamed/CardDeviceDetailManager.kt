/*
 * Binds the alarm host's defence row in the home card list: the layout is inflated into a
 * CardAlarmHostViewHolder, and each bind sets icon, text, colour and animation from the device's
 * arm state and hooks the row's tap to the callback.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.adapter.manager.BaseViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardAlarmHostViewHolder
import com.videogo.device.DeviceInfoEx

/**
 * 报警主机 - the alarm host's defence row under its title (online hosts only)
 */
class CardDeviceDetailManager(
    private val callback: CardActionCallback,
    private val context: Context
) : BaseViewHolderManager() {

    override fun getLayoutId(): Int = R.layout.card_adapter_alarmhost_item

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
        CardAlarmHostViewHolder(inflateView(parent))

    /**
     * Global status 0 shows disarmed; any other status shows armed, with the alarm animation.
     */
    override fun bindViewHolder(data: Any?, viewHolder: BaseViewHolder) {
        // data must be a DeviceDetailItem; anything else, null included, makes the cast throw.
        val device = (data as DeviceDetailItem).deviceInfo
        val holder = viewHolder as CardAlarmHostViewHolder
        // A device that is not a DeviceInfoEx counts as disarmed; a globalStatus of 2, say, shows
        // armed with the animation and colour c1.
        val armed = device is DeviceInfoEx && device.statusInfo.globalStatus != 0
        holder.alarmHostAnimIv.visibility = if (armed) View.VISIBLE else View.GONE
        holder.alarmHostIv.setImageResource(if (armed) R.drawable.card_alarmhost_armed else R.drawable.card_alarmhost_disarmed)
        holder.alarmHostTv.setText(if (armed) R.string.hostmsg_armed else R.string.defend_disarming)
        holder.alarmHostTv.setTextColor(context.resources.getColor(if (armed) R.color.c1 else R.color.c4))
        // Set on every bind, so a reused holder taps through to the device it now shows.
        holder.cardAlarmHostLayout.setOnClickListener { callback.onAlarmHostClick(device) }
    }
}
