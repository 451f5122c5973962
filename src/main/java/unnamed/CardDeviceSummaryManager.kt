/*
 * Binds one hub summary row: the adapter takes the layout from getLayoutId, createViewHolder wraps
 * the inflated view in an AxiomViewHolder, and bindViewHolder fills that holder from a
 * DeviceSummaryItem. The row's icon, text and text colour come from one of three states, checked
 * in order. A click on the row hands its device to the callback. The context is used only to look
 * up colours.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.hikvision.hikconnect.cameralist.base.adapter.manager.BaseViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.AxiomViewHolder
import com.videogo.device.DeviceInfoEx

/**
 * AXIOM 设备 - the hub's summary row (its defence state, or offline), in place of channel cards
 */
class CardDeviceSummaryManager(
    private val callback: CardActionCallback,
    private val context: Context
) : BaseViewHolderManager() {

    override fun getLayoutId(): Int = R.layout.card_adapter_axiom_item

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
        AxiomViewHolder(inflateView(parent))

    override fun bindViewHolder(data: Any?, viewHolder: BaseViewHolder) {
        val device = (data as DeviceSummaryItem).deviceInfo
        val holder = viewHolder as AxiomViewHolder
        // Offline is checked first, so an offline hub shows offline whatever its defence state.
        if (!device.isOnline()) {
            holder.alarmHostIv.setImageResource(R.drawable.card_alarmhost_offline)
            holder.alarmHostTv.setText(R.string.offline)
            holder.alarmHostTv.setTextColor(context.resources.getColor(R.color.c5))
        } else if (device is DeviceInfoEx && device.statusInfo.globalStatus != 0) {
            // Reached when the hub is online and its globalStatus is nonzero, which counts as
            // armed.
            holder.alarmHostIv.setImageResource(R.drawable.card_alarmhost_armed)
            holder.alarmHostTv.setText(R.string.hostmsg_armed)
            holder.alarmHostTv.setTextColor(context.resources.getColor(R.color.c1))
        } else {
            // Online hubs with globalStatus 0, or that are not a DeviceInfoEx, show as disarmed.
            holder.alarmHostIv.setImageResource(R.drawable.card_alarmhost_disarmed)
            holder.alarmHostTv.setText(R.string.defend_disarming)
            holder.alarmHostTv.setTextColor(context.resources.getColor(R.color.c4))
        }
        // The listener is set again on every bind, so a recycled holder reports the device of its
        // current row.
        holder.cardAxiomLayout.setOnClickListener { callback.onAlarmHostClick(device) }
    }
}
