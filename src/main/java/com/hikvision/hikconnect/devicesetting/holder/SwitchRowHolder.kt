/*
 * Base for one-switch rows; subclasses supply only a DeviceSwitchType and a title. refresh shows
 * the row while the device is online and reports that switch, and draws the cached state. A tap
 * computes the opposite state and sends it through SwitchStatusInfoRepository. On success the new
 * state is written into the cached device info, so the next refresh draws the same state. On
 * failure the button is set back and a toast says which change failed.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.oblatix.devicemgr.data.datasource.SwitchStatusInfoRepository
import com.oblatix.devicemgr.model.filter.DeviceSwitchType
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.exception.BaseException
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.widget.HikSwitchButton
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.R

/**
 * A row with one switch of the device ([switchType]), shown when the device has that switch; a
 * tap sets the other state on the cloud and keeps it once the cloud took it.
 */
abstract class SwitchRowHolder(view: View, host: DeviceSettingHost, disposable: CompositeDisposable,
                               private val switchType: DeviceSwitchType, private val titleRes: Int) :
    AbstractSettingHolder(view, host, disposable) {

    /**
     * Found once in initView. Until then, refresh and the result callbacks skip it through ?.
     */
    private var switchButton: HikSwitchButton? = null

    override fun getType(): Int = R.layout.layout_device_setting_switch

    override fun initView() {
        switchButton = findView(R.id.setting_switch)
    }

    /**
     * A null switch status means the device does not report that switch, which hides the row. A
     * status of false still shows the row, switched off.
     */
    override fun isSupported(info: DeviceInfoExt?): Boolean = info != null && info.isOnline && info.getSwitchStatus(switchType) != null

    override fun refresh() {
        val device = host?.deviceInfo
        if (device == null || !checkSupported()) {
            setItemVisible(false)
            return
        }
        setItemVisible(true)
        findView<TextView>(R.id.setting_title)?.setText(titleRes)
        // Null and false both draw the switch as off.
        switchButton?.setCheckedState(device.getSwitchStatus(switchType) == true, false)
        switchButton?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val device = host?.deviceInfo ?: return
        // The opposite of the cached state, where null counts as off. A cached true sends false;
        // false or null sends true.
        val enable = device.getSwitchStatus(switchType) != true
        showLoading()
        SwitchStatusInfoRepository.setSwitchStatus(device.deviceSerial, switchType, enable)
            .asyncGet(object : AsyncListener<Any?, BaseException?>() {
                override fun onResult(result: Any?, from: From?) {
                    hideLoading()
                    // Stores the accepted state in the device info, so the next refresh and the
                    // next tap's toggle start from it.
                    device.setSwitchStatus(switchType, enable)
                    switchButton?.updateCheckedState(enable)
                }

                override fun onError(error: BaseException?) {
                    hideLoading()
                    // Shows the state from before the tap; the device info was not touched and
                    // still holds it. When enable is true, turning the switch on failed, so the
                    // enable message is chosen.
                    switchButton?.updateCheckedState(!enable)
                    showToast2(if (enable) R.string.enable_fause_exception else R.string.disable_fause_exception)
                }
            })
    }
}
