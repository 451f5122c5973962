/*
 * Base card binder for multi-channel devices. Layout and holder creation are final, so subclasses
 * share one layout and override only bindMultiChannelDevice. Every bind resets the progress,
 * error, warning and static icon views and the black background. Devices with fewer than two
 * channels may then stop on the loader's camera load state (1 loading, 2 failed with retry).
 * Otherwise the static icon is shown, and the online state picks the background colour, the icon
 * and the device click. Subclasses call super first and then replace the icon image.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.oblatix.devicemgr.DeviceManager
import com.oblatix.devicemgr.loader.DeviceListLoader
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.PadBaseDeviceViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.PadBaseViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.PadMultiChannelDeviceViewHolder
import com.videogo.pre.model.camera.CameraInfoExt
import com.videogo.pre.model.device.DeviceInfoExt

/**
 * Pad 首页多通道设备卡片管理
 *
 */
open class PadMultiChannelDeviceHolderManager(context: Context, listener: CardActionCallback) : PadDeviceHolderManager(context, listener) {

    /**
     * Loader whose holder maps device serials to camera load states. It is read on every bind.
     */
    private val deviceListLoader: DeviceListLoader<DeviceInfoExt, CameraInfoExt> = DeviceManager.getListLoader()

    final override fun getLayoutId(): Int =
            R.layout.pad_adapter_multi_device_item

    final override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
            PadMultiChannelDeviceViewHolder(inflate(parent))

    override fun bind(data: Any, holder: BaseViewHolder) {
        bindMultiChannelDevice(data as DeviceItem, holder as PadMultiChannelDeviceViewHolder)
    }

    override fun bind(data: DeviceItem, holder: PadBaseDeviceViewHolder) {
        bindMultiChannelDevice(data, holder as PadMultiChannelDeviceViewHolder)
    }

    override fun bind(data: Any, holder: PadBaseViewHolder) {
        bindMultiChannelDevice(data as DeviceItem, holder as PadMultiChannelDeviceViewHolder)
    }

    open fun bindMultiChannelDevice(data: DeviceItem, holder: PadMultiChannelDeviceViewHolder) {
        super.bind(data, holder)
        holder.progressbar.visibility = View.GONE
        holder.errorView.visibility = View.GONE
        holder.ivDeviceWarn.visibility = View.GONE
        holder.ivViewStatic.visibility = View.GONE
        holder.contextIv.setBackgroundColor(context.resources.getColor(R.color.black))

        // Example: a device with channel count 1 and load state 2 shows only the error view with
        // retry and returns, leaving ivViewStatic GONE and the background black. A count of 2 or
        // more skips this check entirely.
        if (data.getChannelCount() < 2) {
            // 1: loading, 2: load failed
            val state = deviceListLoader.holder.cameraLoadStatus[data.getDeviceSerial()]
            if (state != null && state == 1) {
                holder.progressbar.visibility = View.VISIBLE
                return
            } else if (state != null && state == 2) {
                holder.errorView.visibility = View.VISIBLE
                holder.retryErrorView.setOnClickListener {
                    listener.onRetryLoad(data)
                }
                return
            }
        }
        // Reached when the state is null or any other value, or when the device has two or more
        // channels.
        holder.ivViewStatic.visibility = View.VISIBLE
        if (data.isOnline()) {
            if (data.getChannelCount() == 0) {
                // tvStatus is only ever made visible in this method and is not reset for devices
                // that have channels.
                holder.tvStatus.visibility = View.VISIBLE
                holder.tvStatus.text = context.getText(R.string.channel_not_link)
                holder.llCardBg.setOnClickListener(null)
            }
            holder.llCardBg.setOnClickListener {
                listener.onDeviceClick(data)
            }
            holder.contextIv.setBackgroundColor(context.resources.getColor(R.color.c14))
            holder.ivViewStatic.setImageResource(R.drawable.pad_home_dvr_online)
        } else {
            // Offline devices keep the same device click as online ones; only the colour and icon
            // differ.
            holder.llCardBg.setOnClickListener {
                listener.onDeviceClick(data)
            }
            holder.contextIv.setBackgroundColor(context.resources.getColor(R.color.black))
            holder.ivViewStatic.setImageResource(R.drawable.pad_home_dvr_offline)
        }
    }
}
