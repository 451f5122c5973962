/*
 * Binds an access-control device card. Every bind first resets the progress, error, door-state and
 * hint views and clears both click listeners, since each branch below only turns on what it needs.
 * Devices with fewer than two channels may stop early on the camera load state kept by the device
 * list loader. Online DeviceInfoEx devices then derive a door status from their status info or the
 * AcsStatusManager cache and show loading, retry or door controls. Offline devices show an offline
 * icon and keep the entrance click.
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
import com.hikvision.hikconnect.cameralist.home.pad.adapter.holder.PadEntranceDeviceViewHolder
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.camera.CameraInfoExt
import com.videogo.pre.model.device.DeviceInfoExt

/**
 * Pad 首页门禁设备卡片管理
 *
 */
class PadEntranceDeviceHolderManager(context: Context, listener: CardActionCallback) : PadDeviceHolderManager(context, listener) {

    /**
     * Shared loader whose holder maps device serials to camera load states. It is read on every
     * bind.
     */
    private val deviceListLoader: DeviceListLoader<DeviceInfoExt, CameraInfoExt> = DeviceManager.getListLoader()

    override fun getLayoutId(): Int =
            R.layout.pad_adapter_entrance_device_item

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder =
            PadEntranceDeviceViewHolder(inflate(parent))

    /**
     * All three overloads end in bindEntranceDevice. A holder that is not a
     * PadEntranceDeviceViewHolder fails the cast.
     */
    override fun bind(data: Any, holder: BaseViewHolder) {
        bindEntranceDevice(data as DeviceItem, holder as PadEntranceDeviceViewHolder)
    }

    override fun bind(data: DeviceItem, holder: PadBaseDeviceViewHolder) {
        bindEntranceDevice(data, holder as PadEntranceDeviceViewHolder)
    }

    override fun bind(data: Any, holder: PadBaseViewHolder) {
        bindEntranceDevice(data as DeviceItem, holder as PadEntranceDeviceViewHolder)
    }

    private fun bindEntranceDevice(data: DeviceItem, holder: PadEntranceDeviceViewHolder) {
        super.bind(data, holder)
        holder.progressbar.visibility = View.GONE
        holder.errorView.visibility = View.GONE
        holder.ivEntranceBg.visibility = View.GONE
        holder.ivHint.visibility = View.GONE
        holder.tvEntrance.visibility = View.GONE
        holder.ll_entrance.visibility = View.GONE
        // Clearing both listeners means a recycled holder keeps no click from its previous device
        // when this bind returns early.
        holder.ll_entrance.setOnClickListener(null)
        holder.llCardBg.setOnClickListener(null)

        // Only devices with fewer than two channels consult the load state. A missing entry (null)
        // or any other value falls through to the online/offline branch.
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

        if (data.isOnline()) {
            holder.contextIv.setBackgroundColor(context.resources.getColor(R.color.c14))
            if (data is DeviceInfoEx) {
                // Any status-info value other than -1 maps to status 1, which shows the door
                // controls. With -1, the status comes from the AcsStatusManager cache keyed by
                // serial, which may be null. Example: acsDoorStatus 0 gives doorStatus 1 and the
                // open-door drawable. A value of -1 with cached 0 shows the progress bar.
                val doorStatus = if (data.getStatusInfo().optionals.acsDoorStatus != -1) {
                    1
                } else {
                    AcsStatusManager.getDeviceStatusCache().get(data.getDeviceSerial())
                }

                // A null status, or any value other than 0, 1 or 2, turns none of these views on.
                if (doorStatus != null && doorStatus == 0) {
                    holder.progressbar.visibility = View.VISIBLE
                } else if (doorStatus != null && doorStatus == 2) {
                    holder.errorView.visibility = View.VISIBLE
                    holder.retryErrorView.setOnClickListener {
                        listener.onRetryDoorStatus(data)
                    }
                } else if (doorStatus != null && doorStatus == 1) {
                    holder.tvEntrance.visibility = View.VISIBLE
                    holder.ll_entrance.visibility = View.VISIBLE
                    holder.ivEntranceBg.visibility = View.VISIBLE
                    // acsDoorStatus 1 selects the close drawable and text. Any other value selects
                    // open, including -1 when the cache supplied status 1.
                    if (data.getStatusInfo().optionals.acsDoorStatus == 1) {
                        holder.ivEntrance.setBackgroundResource(R.drawable.pad_home_entrance_close_selector)
                        holder.tvEntrance.setText(R.string.acs_door_state_close)
                    } else {
                        holder.ivEntrance.setBackgroundResource(R.drawable.pad_home_entrance_open_selector)
                        holder.tvEntrance.setText(R.string.acs_door_state_open)
                    }

                    holder.ll_entrance.setOnClickListener {
                        listener.onDoorSwitchClick(data)
                    }

                    holder.llCardBg.setOnClickListener {
                        listener.onEntranceClick(data)
                    }
                }
                // Restricted devices lose the door background and the card click even after the
                // branch above set them. The door switch listener on ll_entrance stays active.
                if (data.isRestricted()) {
                    holder.ivEntranceBg.visibility = View.GONE
                    holder.llCardBg.setOnClickListener(null)
                    return
                }
            }
        } else {
            holder.contextIv.setBackgroundColor(context.resources.getColor(R.color.black))
            holder.ivEntranceBg.visibility = View.VISIBLE
            holder.tvEntrance.visibility = View.GONE
            holder.ll_entrance.visibility = View.GONE

            holder.ivEntrance.visibility = View.VISIBLE
            holder.ivEntrance.setBackgroundResource(R.drawable.pad_entrance_offline)
            holder.llCardBg.setOnClickListener {
                listener.onEntranceClick(data)
            }
        }
    }
}
