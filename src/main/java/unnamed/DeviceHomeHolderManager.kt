/*
 * Renders the favourites entry of an expandable device list as one fixed row. createHolder wraps
 * the inflated layout in a CardDeviceViewHolder, and bindItem casts the holder and the
 * CollectionItem, then resets every view to the favourites look. Taps on the row's buttons first
 * snap the swipe panel shut, then pass the CollectionItem to the shared CardActionCallback.
 * Opening the swipe panel logs an analytics event and reports the swipe. The arm button appears
 * only when the account has defence enabled and the item holds a channel of special type 1.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.AbsListView
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager
import com.videogo.widget.SwipeDragLayout

class DeviceHomeHolderManager(private val listener: CardActionCallback) : ExpandListViewViewHolderManager() {

    override fun getLayoutResId(): Int {
        return R.layout.line_adapter_device_home_item
    }

    /**
     * Both casts throw ClassCastException if the adapter pairs this manager with another holder or
     * data type; z and i are not read.
     */
    override fun bindItem(holder: Any?, data: Any?, context: Context, z: Boolean, i: Int) {
        val deviceHolder = holder as CardDeviceViewHolder
        val devItem = data as CollectionItem
        // Width fills the list and height wraps the content; these params replace whatever the
        // swipe layout carried from an earlier bind.
        val layoutParam = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
        deviceHolder.swipeDragLayout.layoutParams = layoutParam
        deviceHolder.redDotIcon.visibility = View.GONE
        deviceHolder.containerLayout.setBackgroundColor(context.resources.getColor(R.color.white))
        val expandIv = deviceHolder.expandIv
        expandIv.visibility = View.GONE
        deviceHolder.typeIcon.setBackgroundResource(R.drawable.home_favourite)
        deviceHolder.typeIcon.visibility = View.VISIBLE
        deviceHolder.extStatusText.visibility = View.GONE
        deviceHolder.cameraProgress.visibility = View.GONE
        deviceHolder.statusIcon.visibility = View.VISIBLE
        deviceHolder.statusIcon.setBackgroundResource(R.drawable.camera_arrow_right)
        deviceHolder.channelIcon.visibility = View.GONE
        deviceHolder.nameText.setTextColor(context.resources.getColor(R.color.c4))
        deviceHolder.nameText.textSize = 14f
        deviceHolder.nameText.visibility = View.VISIBLE
        deviceHolder.nameText.text = devItem.name
        deviceHolder.swipeDragLayout.setSwipeEnable(true)
        deviceHolder.swipeClickLayout.visibility = View.VISIBLE
        deviceHolder.settingIcon.setOnClickListener(ExpandClickListener(deviceHolder, devItem))
        // Both conditions must hold. An empty channel list makes hasSpecialChannel return false,
        // so the button is hidden.
        if (AccountConfig.isDefenceEnabled() && hasSpecialChannel(devItem)) {
            deviceHolder.shareIcon.visibility = View.VISIBLE
            deviceHolder.shareIcon.setOnClickListener(ArmClickListener(deviceHolder, devItem))
        } else {
            deviceHolder.shareIcon.visibility = View.GONE
        }
        deviceHolder.settingIcon.setOnClickListener(ItemClickListener(deviceHolder, devItem))
        deviceHolder.swipeDragLayout.setSwipeListener(SwipeListener(devItem))
    }

    /**
     * Scans the channels and stops at the first one whose special type is 1; an empty list or no
     * match returns false.
     */
    private fun hasSpecialChannel(devItem: CollectionItem): Boolean {
        for (camera in devItem.allChannelList) {
            val isSharedDoorLockChannel = camera.getSpecialType()
            if (1 == isSharedDoorLockChannel) {
                return true
            }
        }
        return false
    }

    override fun createHolder(view: View): Any {
        return CardDeviceViewHolder(view)
    }

    private inner class ItemClickListener(private val homeHolder: CardDeviceViewHolder, private val devItem: CollectionItem) : View.OnClickListener {

        override fun onClick(v: View) {
            homeHolder.swipeDragLayout.close(false)
            listener.onFavoriteClick(devItem)
        }
    }

    private inner class ArmClickListener(private val homeHolder: CardDeviceViewHolder, private val devItem: CollectionItem) : View.OnClickListener {

        /**
         * close(false) collapses the swipe panel at once, so the row is already shut when the
         * callback runs.
         */
        override fun onClick(v: View) {
            homeHolder.swipeDragLayout.close(false)
            listener.onFavoriteArmClick(devItem)
        }
    }

    private inner class ExpandClickListener(private val homeHolder: CardDeviceViewHolder, private val devItem: CollectionItem) : View.OnClickListener {

        override fun onClick(v: View) {
            homeHolder.swipeDragLayout.close(false)
            listener.onFavoriteClick(devItem)
        }
    }

    inner class SwipeListener(private val devItem: CollectionItem) : SwipeDragLayout.OnSwipeListener {

        /**
         * Runs each time the panel opens fully; the analytics event is logged before the swipe
         * callback.
         */
        override fun onOpened() {
            OblatixLog.log(AnalyticsEvent(100033))
            listener.onFavoriteSwiped(devItem)
        }

        override fun onClosed() {

        }
    }
}
