/*
 * Binds device items into swipeable cards using one layout resource. Each bind resets the card's
 * views to defaults, because holders are reused, then turns on the share icon, do-not-disturb
 * icon, channel loading indicator and click and swipe handlers according to the item. Events go to
 * the CardActionCallback given at construction, some logged as analytics events first. Selection
 * comes from the CardStyleConfig and channel loading state from the shared DeviceListLoader.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import com.oblatix.devicemgr.DeviceManager
import com.oblatix.devicemgr.loader.DeviceListLoader
import com.oblatix.devicemgr.model.filter.DeviceSwitchType
import com.oblatix.ezvizlog.OblatixLog
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.camera.CameraInfoExt
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.widget.SwipeDragLayout

/**
 * 设备卡片 adapter
 */
open class DeviceListAdapter(private val presenter: CardStyleConfig, callback: CardActionCallback) : BaseItemAdapter<CardDeviceViewHolder>(callback) {
    /**
     * Fetched once per adapter; its holder's cameraLoadStatus map, keyed by device serial, drives
     * the channel loading indicator below.
     */
    private val listLoader: DeviceListLoader<DeviceInfoExt, CameraInfoExt> = DeviceManager.getListLoader()

    /**
     * Both base-class creation hooks go through wrapViewHolder, so either path yields a
     * CardDeviceViewHolder.
     */
    final override fun createViewHolder(view: View): CardBaseViewHolder {
        return wrapViewHolder(view)
    }

    final override fun createHolder(view: View): Any {
        return wrapViewHolder(view)
    }

    private fun wrapViewHolder(view: View): CardDeviceViewHolder {
        return CardDeviceViewHolder(view)
    }

    override fun bindItem(holder: CardDeviceViewHolder, item: DeviceItem, context: Context, isCheckMode: Boolean, position: Int) {
        // The base binding runs first, and the resets below then override any of these views it
        // may have set.
        super.bindItem(holder, item, context, isCheckMode, position)

        // AbsListView.LayoutParams fills the list width and wraps the card's height.
        val layoutParams = AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        holder.swipeDragLayout.layoutParams = layoutParams
        // Defaults for a reused holder: extras hidden, content visible, swipe enabled, no stale
        // status click listener.
        holder.extStatusText.visibility = View.GONE
        holder.contentLayout.visibility = View.VISIBLE
        holder.statusIcon.setOnClickListener(null)
        holder.statusIcon.visibility = View.GONE
        holder.cameraProgress.visibility = View.GONE
        holder.statusProgress.visibility = View.GONE
        holder.swipeClickLayout.visibility = View.VISIBLE
        holder.swipeDragLayout.setSwipeEnable(true)
        holder.undisturbedIcon.visibility = View.GONE
        // Selected items get c9, all others white.
        holder.rootView.setBackgroundColor(context.resources.getColor(
                        if (presenter.isSelected(item)) R.color.c9 else R.color.white
                )
        )
        holder.redDotIcon.visibility = if (item.hasRedDot()) View.VISIBLE else View.GONE
        if (item.canShare()) {
            holder.shareIcon.visibility = View.VISIBLE
            // The swipe layout closes before dispatch so the card does not stay open after the
            // share action.
            holder.shareIcon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    holder.swipeDragLayout.close(false)
                    OblatixLog.log(AnalyticsEvent(100035))
                    callback.onShareClick(item)
                }
            })
        } else {
            holder.shareIcon.visibility = View.GONE
        }

        if (item is DeviceInfoEx) {
            val deviceCapacity = item.deviceSupport
            // Only online DeviceInfoEx items whose support flags report 1 for either disturb mode
            // get the icon, and supportDisturbMode wins over supportDisturbNewMode.
            if ((deviceCapacity.supportDisturbMode == 1 || deviceCapacity.supportDisturbNewMode == 1) && item.isOnline) {
                holder.undisturbedIcon.visibility = View.VISIBLE
                if (deviceCapacity.supportDisturbMode == 1) {
                    // globalStatus 1 shows undisturbed_off; missing statusInfo or any other value
                    // shows undisturbed_open.
                    holder.undisturbedIcon.setImageResource(if (item.statusInfo != null && item.statusInfo.globalStatus == 1) R.drawable.undisturbed_off else R.drawable.undisturbed_open)
                } else if (item.getSwitchStatus(DeviceSwitchType.ALARM_REMIND_MODE) != null && !item.isRemindSwitchHidden) {
                    holder.undisturbedIcon.setImageResource(if (item.getSwitchStatus(DeviceSwitchType.ALARM_REMIND_MODE)) R.drawable.undisturbed_open else R.drawable.undisturbed_off)
                } else {
                    holder.undisturbedIcon.visibility = View.GONE
                }
                // The listener is attached even when the branch above hid the icon.
                holder.undisturbedIcon.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        callback.onDisturbClick(item)
                    }
                })
            } else {
                holder.undisturbedIcon.visibility = View.GONE
            }
        } else {
            holder.undisturbedIcon.visibility = View.GONE
        }
        // Only items with no cameras yet and more than one channel: status 1 shows the spinner, 2
        // a retry icon, 0 hides both, -1 hides the status icon when there is neither hint nor
        // warning; no entry keeps the defaults.
        if (item.cameraCount <= 0 && item.channelCount > 1) {
            val loadMode = listLoader.holder.cameraLoadStatus[item.deviceSerial]
            if (loadMode != null && loadMode == 1) {
                holder.statusIcon.visibility = View.GONE
                holder.cameraProgress.visibility = View.VISIBLE
            } else if (loadMode != null && loadMode == 2) {
                holder.statusIcon.visibility = View.VISIBLE
                holder.cameraProgress.visibility = View.GONE
                // Retry reloads through the callback rather than here.
                holder.statusIcon.setBackgroundResource(R.drawable.camera_getchannelfail_selector)
                holder.statusIcon.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        callback.onRetryLoadClick(item)
                    }
                })
            } else if (loadMode != null && loadMode == 0) {
                holder.statusIcon.visibility = View.GONE
                holder.cameraProgress.visibility = View.GONE
            } else if (loadMode != null && loadMode == -1) {
                if (!item.hasStatusHint() && !item.hasStatusWarning()) {
                    holder.statusIcon.visibility = View.GONE
                }
            }
        }
        // Settings closes the swipe, logs event 100036, then forwards the item.
        holder.settingIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                holder.swipeDragLayout.close(false)
                OblatixLog.log(AnalyticsEvent(100036))
                callback.onSettingClick(item)
            }
        })
        // The listener is replaced on every bind, so subclasses can set their own after calling
        // super.
        holder.swipeDragLayout.setSwipeListener(object : SwipeDragLayout.SwipeListener {
            override fun onSwipe() {
                OblatixLog.log(AnalyticsEvent(100018))
            }

            override fun onSwipeAction() {
                callback.onDeviceSwipe(item)
            }
        })
    }

    /**
     * Final, so every subclass shares this layout.
     */
    final override fun getLayoutResId(): Int {
        return R.layout.line_adapter_device_home_item
    }
}
