/*
 * Adapts the multi-channel card for this device type. After the parent binding, the warning icon
 * is hidden and the static icon's image is replaced with an online or offline variant.
 */
package unnamed

import android.content.Context
import android.view.View

import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.PadMultiChannelDeviceViewHolder

/**
 * Pad 首页可视小门神卡片管理
 *
 */
class PadVisDeviceHolderManager(context: Context, listener: CardActionCallback) : PadMultiChannelDeviceHolderManager(context, listener) {

    override fun bindMultiChannelDevice(data: DeviceItem, holder: PadMultiChannelDeviceViewHolder) {
        super.bindMultiChannelDevice(data, holder)
        holder.ivDeviceWarn.visibility = View.GONE
        // ivViewStatic visibility is left as the parent set it. During loading or a load error,
        // the image changes but the view stays GONE.
        if (data.isOnline()) {
            holder.ivViewStatic.setImageResource(R.drawable.pad_home_vis_online)
        } else {
            holder.ivViewStatic.setImageResource(R.drawable.pad_home_vis_offline)
        }
    }

}
