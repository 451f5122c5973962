/*
 * Adapts the multi-channel card for this device type. After the parent binding, the warning icon
 * is hidden and the static icon's image is replaced with an online or offline variant.
 */
package unnamed

import android.content.Context
import android.view.View

import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.PadMultiChannelDeviceViewHolder

/**
 * Pad 首页 w2s 卡片管理
 *
 */
class PadW2sDeviceHolderManager(context: Context, listener: CardActionCallback) : PadMultiChannelDeviceHolderManager(context, listener) {

    override fun bindMultiChannelDevice(data: DeviceItem, holder: PadMultiChannelDeviceViewHolder) {
        super.bindMultiChannelDevice(data, holder)
        holder.ivDeviceWarn.visibility = View.GONE
        // Only the image changes here. Visibility stays as the parent left it, so the icon remains
        // GONE while the load state is loading or failed.
        if (data.isOnline()) {
            holder.ivViewStatic.setImageResource(R.drawable.pad_home_w2s_online)
        } else {
            holder.ivViewStatic.setImageResource(R.drawable.pad_home_w2s_offline)
        }
    }

}
