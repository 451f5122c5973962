/*
 * Shows one ListView row per site device, with its name and two checkboxes for the preview and
 * remote configuration policies. Row views are recycled through a ViewHolder kept in the view tag.
 * Toggling a box writes the policy straight into the shared device list and then calls callback.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import com.videogo.pre.model.hikconvergence.SiteDeviceInfo

class SiteAuthAdapter(
    private val context: Context,
    private val deviceList: List<SiteDeviceInfo>,
    private val callback: () -> Unit
) : BaseAdapter() {
    override fun getItem(position: Int): Any = getDevice(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = deviceList.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val holder: ViewHolder
        val view: View

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_site_auth_list, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        val device = getDevice(position)

        holder.nameView.text = device.deviceName
        // The position lives in the checkbox tag, so a recycled row's listener reads the row's
        // current position, not the one it was built for.
        holder.previewCheckBox.tag = position
        holder.previewCheckBox.setOnCheckedChangeListener { compoundButton, b ->
            val pos = holder.previewCheckBox.tag as Int
            deviceList[pos].setRealPolicy(b)
            callback.invoke()
        }
        holder.remoteConfigCheckBox.tag = position
        holder.remoteConfigCheckBox.setOnCheckedChangeListener { compoundButton, b ->
            val pos = holder.remoteConfigCheckBox.tag as Int
            deviceList[pos].setConfigPolicy(b)
            callback.invoke()
        }
        // The listeners are attached before isChecked is set. When a recycled box changes state
        // here, its device gets that value written back and callback runs.
        holder.previewCheckBox.isChecked = device.hasRealPolicy()
        holder.remoteConfigCheckBox.isChecked = device.hasConfigPolicy()

        return view
    }

    private fun getDevice(position: Int): SiteDeviceInfo {
        return deviceList[position]
    }

    class ViewHolder(view: View) {
        val nameView: TextView = view.findViewById(R.id.tv_device_name)
        val previewCheckBox: CheckBox = view.findViewById(R.id.previewCb)
        val remoteConfigCheckBox: CheckBox = view.findViewById(R.id.remoteConfigurationCb)
    }

}
