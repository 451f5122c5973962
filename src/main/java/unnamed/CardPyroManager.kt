/*
 * Binds pyro device cards by running CardDeviceManager's device binding first, then setting this
 * type's click handler, cover image and hidden tag.
 */
package unnamed

import android.content.Context
import android.view.View
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardBaseDeviceViewHolder

/**
 * 烟感设备
 */
class CardPyroManager(private val callback: CardActionCallback, context: Context) : CardDeviceManager(callback, context) {
    override fun bindDevice(device: DeviceItem, holder: CardBaseDeviceViewHolder) {
        super.bindDevice(device, holder)
        // Taps go to onPyroItemClick with the DeviceItem.
        holder.pyroItemLayout.setOnClickListener {
            callback.onPyroItemClick(device)
        }
        holder.coverIv.setImageResource(R.drawable.pyro_bg)
        holder.pyroTagView.setVisibility(View.GONE)
    }
}
