/*
 * Specialises the shared device-row binding for devices shared with the user. After the base bind
 * it hides the status and expand icons, picks the type icon from CameraListUtils, and sends
 * setting and row taps to onDeviceSettingClick and onDeviceClick.
 */
package unnamed

import android.content.Context
import android.view.View
import com.hikvision.hikconnect.others.CameraListUtils

class SharedDeviceHolderManager(style: CardStyleConfig, private val listener: CardActionCallback) :
        DeviceListAdapter(style, listener) {

    override fun bindItem(viewHolder: CardDeviceViewHolder, item: DeviceItem, context: Context, z: Boolean, i: Int) {
        super.bindItem(viewHolder, item, context, z, i)
        viewHolder.statusIcon.visibility = View.GONE
        viewHolder.expandIv.visibility = View.GONE
        viewHolder.typeIcon.setBackgroundResource(CameraListUtils.getDeviceIcon(item))
        viewHolder.nameText.setTextColor(context.resources.getColor(R.color.text_black))
        viewHolder.settingIcon.setOnClickListener { listener.onDeviceSettingClick(item) }
        viewHolder.containerLayout.setOnClickListener { listener.onDeviceClick(item) }
    }
}
