/*
 * Binds the fixed recent-live entry of an expandable list and ignores its data. The row shows a
 * label and the recent icon, cannot be swiped, and any tap on its container calls
 * onRecentLiveClick.
 */
package unnamed

import android.content.Context
import android.view.View
import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager

class RecentLiveHolderManager(private val listener: CardActionCallback) : ExpandListViewViewHolderManager() {

    override fun getLayoutResId(): Int {
        return R.layout.line_adapter_device_home_item
    }

    /**
     * Only the holder is read; data, z and i are unused, and the cast throws if another holder
     * type arrives.
     */
    override fun bindItem(holder: Any?, data: Any?, context: Context, z: Boolean, i: Int) {
        val deviceHolder = holder as CardDeviceViewHolder
        deviceHolder.nameText.text = context.resources.getText(R.string.recent_live)
        // Swipe is disabled, so this row never exposes an action panel.
        deviceHolder.swipeDragLayout.setSwipeEnable(false)
        deviceHolder.channelIcon.visibility = View.GONE
        deviceHolder.statusIcon.visibility = View.GONE
        deviceHolder.typeIcon.setBackgroundResource(R.drawable.home_recent)
        deviceHolder.expandIv.setBackgroundResource(R.drawable.camera_arrow_right)
        deviceHolder.containerLayout.setBackgroundColor(context.resources.getColor(R.color.white))
        deviceHolder.containerLayout.setOnClickListener(RecentLiveClickListener())
    }

    override fun createHolder(view: View): Any {
        return CardDeviceViewHolder(view)
    }

    private inner class RecentLiveClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            listener.onRecentLiveClick()
        }
    }

}
