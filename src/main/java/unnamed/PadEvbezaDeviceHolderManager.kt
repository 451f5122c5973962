/*
 * Binds the card for this device family. The three bind overloads cast to DeviceItem and
 * PadPyronixDeviceViewHolder and meet in bindEvbezaDevice. That method runs the parent device
 * binding, then sets the background colour, the icon and two click listeners.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.PadBaseDeviceViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.PadBaseViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.PadPyronixDeviceViewHolder

/**
 * Pad 首页派龙系列卡片管理
 *
 */
class PadEvbezaDeviceHolderManager(context: Context, listener: CardActionCallback) : PadDeviceHolderManager(context, listener) {


    override fun getLayoutId(): Int =
            R.layout.pad_adapter_evbeza_device_item

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
            PadPyronixDeviceViewHolder(inflate(parent))

    override fun bind(data: Any, holder: BaseViewHolder) {
        bindEvbezaDevice(data as DeviceItem, holder as PadPyronixDeviceViewHolder)
    }

    override fun bind(data: DeviceItem, holder: PadBaseDeviceViewHolder) {
        bindEvbezaDevice(data, holder as PadPyronixDeviceViewHolder)
    }

    override fun bind(data: Any, holder: PadBaseViewHolder) {
        bindEvbezaDevice(data as DeviceItem, holder as PadPyronixDeviceViewHolder)
    }

    /**
     * No online check: every card gets the online colour and Evbeza icon. The hint and status
     * text are hidden on each bind.
     */
    private fun bindEvbezaDevice(data: DeviceItem, holder: PadPyronixDeviceViewHolder) {
        // The parent binding runs first, so the hint and status-text visibility it leaves behind
        // is overridden by the lines after it.
        super.bind(data, holder)
        holder.ivHint.visibility = View.GONE
        holder.tvStatus.visibility = View.GONE


        holder.contextIv.setBackgroundColor(context.resources.getColor(R.color.c14))
        holder.ivViewStatic.setImageResource(R.drawable.pad_home_evbeza_online)

        holder.llCardBg.setOnClickListener {
            listener.onEvbezaClick(data)
        }

        // The warning icon and the card background report the same item through separate listener
        // callbacks.
        holder.ivWarn.setOnClickListener {
            listener.onWarnClick(data)
        }
    }
}
