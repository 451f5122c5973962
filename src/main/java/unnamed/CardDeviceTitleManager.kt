/*
 * Binds a device title row: the name, a red dot, a "from" label for shared devices, the settings
 * icon and a do-not-disturb icon. The do-not-disturb icon is hidden unless the device is a
 * `DeviceInfoEx`, supports one of two disturb-mode flags, and is online. With the first flag set,
 * the icon follows the global status. Otherwise it follows the `ALARM_REMIND_MODE` switch, and is
 * hidden for shared devices or when that switch is missing. A click on the settings icon goes to
 * one of two callbacks depending on the device model.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.oblatix.devicemgr.model.filter.DeviceSwitchType
import com.hikvision.hikconnect.cameralist.base.adapter.manager.BaseViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardDeviceTitleViewHolder
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.device.category.DeviceModel

/**
 * 设备 adapter 的 cell 管理器
 *
 */
class CardDeviceTitleManager(
    private val callback: CardActionCallback,
    private val context: Context
) : BaseViewHolderManager() {

    override fun getLayoutId(): Int = R.layout.card_adapter_device_title_item

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
        CardDeviceTitleViewHolder(
            inflateView(parent)
        )

    override fun bindViewHolder(data: Any?, viewHolder: BaseViewHolder) {
        // Unchecked casts: this manager must receive only `DeviceSettingItem` data and its own
        // title holders.
        val item: DeviceSettingItem = data as DeviceSettingItem
        val holder = viewHolder as CardDeviceTitleViewHolder
        val deviceInfo = item.deviceInfo
        holder.deviceNameTv.text = deviceInfo.getDeviceName()
        holder.redDotIv.visibility =
            if (deviceInfo.hasRedDot()) View.VISIBLE else View.GONE
        if (deviceInfo.isShared()) {
            // The label is the `from` string with the sharer name appended, with no separator
            // added; the `!!` throws if the holder has no such view.
            holder.shareFromTv!!.text = context.resources.getString(R.string.from) + deviceInfo.getSharerName()
            holder.shareFromTv.visibility = View.VISIBLE
        } else {
            holder.shareFromTv!!.visibility = View.GONE
        }
        // A new listener is set on every bind, so a recycled row always acts on its current item.
        holder.deviceSettingIv.setOnClickListener(
            DeviceTitleClickListener(item)
        )
        // Non-extended devices hide the icon and stop here; after this check `deviceInfo` is
        // smart-cast to `DeviceInfoEx`.
        if (deviceInfo !is DeviceInfoEx) {
            holder.undisturbedIv.visibility = View.GONE
            return
        }
        // Either flag set to 1 is enough to consider showing the icon.
        if (deviceInfo.getDeviceSupport().supportDisturbMode == 1 ||
            deviceInfo.getDeviceSupport().supportDisturbNewMode == 1
        ) {
            // 该设备具有此能力级
            if (deviceInfo.isOnline()) { // 在线设备
                holder.undisturbedIv.visibility = View.VISIBLE
                holder.undisturbedIv.setOnClickListener(
                    DeviceAlarmClickListener(item)
                )

                // When both flags are 1, the first flag wins. A global status of 1 selects
                // `undisturbed_off`; any other value selects `undisturbed_open`.
                if (deviceInfo.getDeviceSupport().supportDisturbMode == 1) {
                    holder.undisturbedIv.setImageResource(
                        if (deviceInfo.getStatusInfo().globalStatus ==
                            1
                        ) R.drawable.undisturbed_off else R.drawable.undisturbed_open
                    )
                } else {
                    // A null switch or a shared device hides the icon. Otherwise `true` selects
                    // `undisturbed_open` and `false` selects `undisturbed_off`.
                    if (deviceInfo.getSwitchStatus(DeviceSwitchType.ALARM_REMIND_MODE) != null &&
                        !deviceInfo.isShared()
                    ) {
                        holder.undisturbedIv.setImageResource(
                            if (deviceInfo.getSwitchStatus(DeviceSwitchType.ALARM_REMIND_MODE)!!) R.drawable
                                .undisturbed_open
                            else R.drawable.undisturbed_off
                        )
                    } else {
                        holder.undisturbedIv.visibility = View.GONE
                    }
                }
            } else {
                holder.undisturbedIv.visibility = View.GONE
            }
        } else {
            holder.undisturbedIv.visibility = View.GONE
        }
    }

    private inner class DeviceAlarmClickListener internal constructor(private val item: DeviceSettingItem) : View.OnClickListener {
        override fun onClick(v: View) {
            // This cast holds because the listener is attached only after the `DeviceInfoEx` check
            // in `bindViewHolder`.
            callback.onDeviceAlarmClick(item.deviceInfo as DeviceInfoEx)
        }
    }

    private inner class DeviceTitleClickListener internal constructor(private val item: DeviceSettingItem) : View.OnClickListener {
        override fun onClick(v: View) {
            // EVBEZA devices go to settings, all others to the title handler.
            if (item.deviceInfo.getDeviceModel() == DeviceModel.EVBEZA) {
                callback.onDeviceSettingClick(item.deviceInfo)
            } else {
                callback.onDeviceTitleClick(item.deviceInfo)
            }
        }
    }
}
