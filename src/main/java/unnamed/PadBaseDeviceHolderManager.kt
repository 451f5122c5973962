/*
 * Binds a single device card on the pad home list: the layout and holder creation feed the typed
 * bind, which first runs the parent device binding and then picks a preview image. Both untyped
 * bind overloads cast to DeviceItem and PadBaseDeviceViewHolder, so a mismatched item or holder
 * throws ClassCastException. Online devices with exactly one camera get that camera's snapshot,
 * sized from PadItemCardParamsCache. Offline devices get a decoded offline bitmap. A shared badge
 * and a device click to the listener are set on every bind.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.PadBaseDeviceViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.PadBaseViewHolder
import com.hikvision.hikconnect.cameralist.home.pad.common.PadItemCardParamsCache
import com.videogo.piccache.EzvizImageCache

/**
 * Pad 首页基础设备卡片管理
 *
 */
class PadBaseDeviceHolderManager(context: Context, listener: CardActionCallback) : PadDeviceHolderManager(context, listener) {

    override fun getLayoutId(): Int =
            R.layout.pad_adapter_base_device_item

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
            PadBaseDeviceViewHolder(inflate(parent))

    override fun bind(data: Any, holder: BaseViewHolder) {
        bind(data as DeviceItem, holder as PadBaseDeviceViewHolder)
    }

    override fun bind(data: Any, holder: PadBaseViewHolder) {
        bind(data as DeviceItem, holder as PadBaseDeviceViewHolder)
    }

    override fun bind(data: DeviceItem, holder: PadBaseDeviceViewHolder) {
        super.bind(data, holder)

        if (data.isOnline()) {
            // Devices with zero or several channels keep whatever image the holder already shows.
            // The list is only indexed when its size is 1, so index 0 is always in range here.
            if (data.getCameraList().size == 1) { //只有单通道才显示图片
                val cameraInfo = data.getCameraList()[0]
                EzvizImageCache.with(context).load(cameraInfo).placeholder(R.drawable.channel_default_bg).resize(
                        PadItemCardParamsCache.getInstance().width, PadItemCardParamsCache.getInstance().height).into(holder.contextIv)
                // Compares the constant state of the current drawable with that of the placeholder
                // resource. When they differ, the view already holds a real snapshot, so the
                // capture hint is shown. The hint is never hidden in this method.
                if (holder.contextIv.getDrawable() != null) {
                    val bd = holder.contextIv.getDrawable()?.getCurrent()
                    val cstate = bd?.constantState
                    val ndbd = context.resources.getDrawable(R.drawable.channel_default_bg)
                    if (cstate != ndbd.constantState) {
                        holder.ivScreenCaptureHint.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            // The offline image is decoded from the raw resource stream, which `use` closes after
            // decoding. RGB_565 stores two bytes per pixel instead of four.
            holder.contextIv.setImageBitmap(
                    context.resources.openRawResource(R.drawable.channel_offline_bg).use { stream ->
                    BitmapFactory.decodeStream(
                            stream,
                            null,
                            BitmapFactory.Options().apply {
                                inPreferredConfig = Bitmap.Config.RGB_565
                                inPurgeable = true
                                inInputShareable = true
                            })
                    }
            )
        }

        // The badge is only ever turned visible here. Nothing in this bind hides it for an
        // unshared device.
        if (data.isShared()) {
            holder.tvSharedStatus.visibility = View.VISIBLE
            holder.tvSharedStatus.text = context.resources.getString(R.string.sharing)
        }

        holder.llCardBg.setOnClickListener {
            listener.onDeviceClick(data)
        }
    }
}
