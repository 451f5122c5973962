/*
 * Shows the device's image, name and a type-plus-serial line in device settings, and opens
 * ModifyDeviceNameActivity when the row is tapped. initView looks up the four views and must run
 * before refresh, which expects all of them to be found. refresh fills them from the host's device
 * info. It attaches the click listener only after that, so the row ignores taps until device info
 * is available.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.devicesetting.modifyname.ModifyDeviceNameActivity
import com.videogo.pre.model.device.DeviceInfoExt
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.R
import unnamed.SettingItem

@SettingItem(settingType = SettingType.TYPE_DEVICE_INFO)
internal class DeviceInfoHolder(
        view: View,
        host: DeviceSettingHost?,
        disposable: CompositeDisposable?
) : AbstractSettingHolder(view, host, disposable), View.OnClickListener {
    private var deviceImage: ImageView? = null
    private var deviceName: TextView? = null
    private var deviceTypeSn: TextView? = null
    private var arrowView: View? = null

    override fun getType(): Int {
        return R.layout.layout_device_setting_base_info
    }

    override fun initView() {
        deviceImage = findView(R.id.device_image) as ImageView?
        deviceName = findView(R.id.device_name) as TextView?
        deviceTypeSn = findView(R.id.device_type_sn) as TextView?
        arrowView = findView(R.id.device_info_arrow)
    }

    override fun isSupported(info: DeviceInfoExt?): Boolean {
        return true
    }

    override fun refresh() {
        // Without a host or device info, the row keeps its layout defaults, gets no click listener
        // and shows no arrow.
        if (host == null) return
        val deviceInfo = host!!.getDeviceInfo() ?: return
        val deviceModelDef = deviceInfo.deviceModel
        deviceImage!!.setImageResource(deviceModelDef.drawable1ResId)
        // A custom type "X1" and the serial "12345" give "X1(12345)".
        val sn = String.format("%s(%s)", deviceInfo.deviceInfo.customType, deviceInfo.deviceSerial)
        deviceName!!.text = deviceInfo.deviceInfo.name
        deviceTypeSn!!.text = sn
        deviceTypeSn!!.visibility = View.VISIBLE
        // The listener and the arrow are enabled together, only after the data is shown, so the
        // arrow appears only on a tappable row.
        rootView.setOnClickListener(this)
        arrowView!!.visibility = View.VISIBLE
    }

    override fun onClick(v: View) {
        val host = host ?: return
        val activity = host.getActivity()
        val intent = Intent(activity, ModifyDeviceNameActivity::class.java)
        val deviceSerial = host?.getDeviceInfo()?.deviceSerial
        // The serial travels under this extra key; it is null if the device info became
        // unavailable after refresh.
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceSerial)
        // Starting for a result sends the outcome back to the hosting activity's onActivityResult
        // under request code 1006.
        activity.startActivityForResult(intent, 1006)
    }
}
