/*
 * Adapts the multi-channel card for doorbell devices. After the parent binding, the warning icon
 * is hidden and the static icon is forced visible with an online or offline doorbell image.
 */
package unnamed

import android.content.Context
import android.view.View

import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.PadMultiChannelDeviceViewHolder

/**
 * Pad 首页可视对讲门铃卡片管理
 *
 */
class PadDoorbellDeviceHolderManager(context: Context, listener: CardActionCallback) : PadMultiChannelDeviceHolderManager(context, listener) {

    override fun bindMultiChannelDevice(data: DeviceItem, holder: PadMultiChannelDeviceViewHolder) {
        super.bindMultiChannelDevice(data, holder)
        holder.ivDeviceWarn.visibility = View.GONE
        // Forcing visibility also covers the parent's early returns for loading or load errors,
        // where ivViewStatic would otherwise stay GONE.
        holder.ivViewStatic.visibility = View.VISIBLE
        if (data.isOnline()) {
            holder.ivViewStatic.setImageResource(R.drawable.pad_home_doorbell_online)
        } else {
            holder.ivViewStatic.setImageResource(R.drawable.pad_home_doorbell_offline)
        }
    }

}
