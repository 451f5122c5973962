/*
 * Binds a full-width device card. It sizes the container to 16:9 of the screen width and resets
 * every child view. It then shows one of four states: loading, failure with retry, the first
 * channel's content, or "channel not linked" text. When the device has cameras, a new
 * `CardChannelManager` binds the channel part onto this same holder, and the first camera's cover
 * is loaded afterwards. Load status comes from the device list loader that this manager obtains
 * once, when it is constructed.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.oblatix.devicemgr.DeviceManager
import com.oblatix.devicemgr.loader.DeviceListLoader
import com.hikvision.hikconnect.cameralist.base.adapter.manager.BaseViewHolderManager
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardBaseChannelViewHolder
import com.hikvision.hikconnect.cameralist.home.card.adapter.holder.CardBaseDeviceViewHolder
import com.videogo.piccache.EzvizImageCache
import com.videogo.pre.model.camera.CameraInfoExt
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.util.Utils

/**
 * 设备 adapter 的 cell 管理器
 *
 */

open class CardDeviceManager(
    private val callback: CardActionCallback,
    private val context: Context
) : BaseViewHolderManager() {
    /**
     * Fetched once per manager; each bind reads its `cameraLoadStatus` map, keyed by device
     * serial.
     */
    private val listLoader: DeviceListLoader<DeviceInfoExt, CameraInfoExt> =
        DeviceManager.getListLoader()

    override fun getLayoutId(): Int = R.layout.card_adapter_base_device_item

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
        CardBaseDeviceViewHolder(inflateView(parent))

    override fun bindViewHolder(data: Any?, viewHolder: BaseViewHolder) {
        // Unchecked casts: the adapter must send only `DeviceItem` data and holders this manager
        // created.
        bindDevice(data as DeviceItem, viewHolder as CardBaseDeviceViewHolder)
    }

    /**
     * 直接通过 device, 取第 0 位 channel. holder 为 base
     */
    open fun bindDevice(
        device: DeviceItem,
        holder: CardBaseDeviceViewHolder
    ) {
        // 设置容器的高度
        val localInfo = LocalInfo.getInstance()
        val width = localInfo.screenWidth
        val params = holder.parentLayout.layoutParams
        // The width is divided by 16 before the multiply by 9; for example, 1080 gives 67 * 9 =
        // 603, not 607.
        params.height = width / 16 * 9
        params.width = width
        holder.parentLayout.layoutParams = params
        // 10dp padding on the left, right and bottom; the top has none.
        val padding = Utils.dip2px(context, 10f)
        holder.parentLayout.setPadding(
            padding,
            0,
            padding,
            padding
        )

        // 重置所有控件状态
        holder.lock1Btn.visibility = View.GONE
        holder.lock2Btn.visibility = View.GONE
        // Clears any earlier image before the default cover is set just below.
        holder.contextIv.setImageResource(0)
        holder.shareTv.visibility = View.GONE
        holder.contextTv.visibility = View.GONE
        holder.batteryView.visibility = View.GONE
        holder.getChannelFailLayout.visibility = View.GONE
        holder.loadingLayout.visibility = View.GONE
        // The item click is cleared here and set again only by the channel binding, so loading,
        // failure and not-linked cards have no item click.
        holder.cardAdapterBaseChannelItem.setOnClickListener(null)
        holder.contextIv.setImageDrawable(
            context.resources.getDrawable(
                R.drawable.my_cover620
            )
        )

        // Load status matters only while there are no cameras and more than one channel. Status 1
        // shows loading, status 2 shows failure with retry, and both return early. Any other
        // status falls through to the "not linked" text.
        if (device.getCameraCount() <= 0 &&
            device.getChannelCount() > 1) {
            // 还没有通道时，按通道的加载状态显示加载中或加载失败
            val status = listLoader.holder.cameraLoadStatus[device.getDeviceSerial()]
            if (status == 1) {
                holder.loadingLayout.visibility = View.VISIBLE
                return
            }
            if (status == 2) {
                holder.getChannelFailLayout.visibility = View.VISIBLE
                // Retry passes the whole device to the callback; the return that follows skips the
                // channel binding and the cover load.
                holder.getChannelFailIv.setOnClickListener { callback.onRetryClick(device) }
                return
            }
        }

        if (device.getCameraCount() > 0) {
            // Only the first camera is shown; the `!!` throws if that list entry is null.
            val cameraInfo = device.getCameraList()[0]!!

            // 这里相当于创建了一个 CardChannelManager
            val channelManager = CardChannelManager<CardBaseChannelViewHolder>(callback, context)
            // This cast requires the device holder to also be a `CardBaseChannelViewHolder`. The
            // channel binding then handles share, offline, battery, locks and the item click.
            channelManager.bindChannel(
                ChannelCardData(device, cameraInfo),
                holder as CardBaseChannelViewHolder
            )

            // 设备封面图
            EzvizImageCache.getInstance(context).load(cameraInfo)
                .resize(holder.contextIv.measuredWidth, holder.contextIv.measuredHeight)
                .error(R.drawable.my_cover620)
                .into(holder.contextIv)
        } else {
            // Reached when there are no cameras and either the channel count is at most 1 or the
            // load status is not 1 or 2.
            holder.contextTv.setText(R.string.channel_not_link)
            holder.contextTv.visibility = View.VISIBLE
        }
    }
}
