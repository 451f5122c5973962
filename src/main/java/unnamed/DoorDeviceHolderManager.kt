/*
 * Extends the shared device-row binding for access-control door devices. After the base bind, rows
 * backed by a DeviceInfoEx gain an expand arrow when they have cameras, a door-state icon or
 * spinner, and a swipe handler. Taps on the door state and the result of a swipe both go to the
 * CardActionCallback passed in.
 */
package unnamed

import android.content.Context
import android.view.View
import com.oblatix.ezvizlog.OblatixLog
import com.videogo.device.DeviceInfoEx
import com.videogo.widget.SwipeDragLayout

class DoorDeviceHolderManager(style: CardStyleConfig, private val listener: CardActionCallback) : DeviceListAdapter(style, listener) {

    override fun bindItem(viewHolder: CardDeviceViewHolder, item: DeviceItem, context: Context, z: Boolean, i: Int) {
        super.bindItem(viewHolder, item, context, z, i)
        // Items that are not DeviceInfoEx keep only what super.bindItem set.
        if (item is DeviceInfoEx) {
            val device = item
            if (device.getCameraCount() > 0) {
                val expandIv = viewHolder.expandIv
                expandIv.visibility = View.VISIBLE
            }
            if (device.isOnline() && !device.isShared()) {
                val status = device.statusInfo.optionals.acsDoorStatus
                // A reported acsDoorStatus other than -1 forces state 1; only -1 falls back to the
                // per-serial cache. For example, acsDoorStatus 0 gives state 1 and, because status
                // is not 1, the open-door icon. A value of -1 with a cached 2 gives the retry
                // icon. A value of -1 with no cache entry, or with another value, touches neither
                // view.
                val localDoorStatus = if (device.statusInfo.optionals.acsDoorStatus != -1) 1 else AcsStatusManager.getDeviceStatusCache().get(device.getDeviceSerial())
                if (localDoorStatus != null && localDoorStatus == 0) {
                    viewHolder.statusProgress.visibility = View.VISIBLE
                    viewHolder.statusIcon.visibility = View.GONE
                } else if (localDoorStatus != null && localDoorStatus == 1) {
                    viewHolder.statusProgress.visibility = View.GONE
                    viewHolder.statusIcon.visibility = View.VISIBLE
                    if (status == 1) {
                        viewHolder.statusIcon.setBackgroundResource(R.drawable.closedoor_list_selector)
                    } else {
                        viewHolder.statusIcon.setBackgroundResource(R.drawable.opendoor_list_selector)
                    }
                    viewHolder.statusIcon.setOnClickListener { listener.onDoorClick(item) }
                } else if (localDoorStatus != null && localDoorStatus == 2) {
                    viewHolder.statusProgress.visibility = View.GONE
                    viewHolder.statusIcon.visibility = View.VISIBLE
                    viewHolder.statusIcon.setBackgroundResource(R.drawable.camera_getchannelfail_selector)
                    viewHolder.statusIcon.setOnClickListener { listener.onDoorStatusRetry(item) }
                }
            } else {
                viewHolder.statusProgress.visibility = View.GONE
                viewHolder.statusIcon.visibility = View.GONE
            }
            viewHolder.swipeDragLayout.setSwipeListener(object : SwipeDragLayout.OnSwipeListener {
                override fun onOpened() {
                    // With no cameras, an unshared device gets onDoorClick. With cameras, an
                    // online device reports onDeviceSwiped, an offline unshared one gets
                    // onDoorClick, and an offline shared one triggers nothing.
                    if (item.getCameraList() == null || item.getCameraList().size <= 0) {
                        if (!device.isShared()) {
                            listener.onDoorClick(item)
                        }
                    } else if (device.isOnline()) {
                        listener.onDeviceSwiped(item)
                    } else if (!device.isShared()) {
                        listener.onDoorClick(item)
                    }
                }

                override fun onClosed() {
                    OblatixLog.log(AnalyticsEvent(100018))
                }
            })
        }
    }
}
