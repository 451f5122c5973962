/*
 * Shows a device's time zone, time format and daylight saving settings as a settings row and sends
 * changes to the server. refresh reads the cached statusInfo.optionals of the host's DeviceInfoExt
 * to fill the labels and decide which sub-rows are visible. The daylight toggle and the format
 * dialog each rebuild the full triple from the cache with one field changed and pass it to
 * saveTimeSettings. saveTimeSettings runs TimeZoneSaveCallable through an Observable, and only on
 * success copies the values back into the cache, saves them and refreshes the row. The time zone
 * row starts ChooseTimeZoneActivity with request code 1001 and handles no result here.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.devicesetting.setting.DeviceSettingActivity
import com.hikvision.hikconnect.devicesetting.timezone.ChooseTimeZoneActivity
import com.hikvision.hikconnect.devicesetting.widget.ChooseTimeDialog
import com.hikvision.hikconnect.devicesetting.widget.timepiker.TimeFormatPicker
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.TimeZoneData
import com.videogo.pre.model.device.category.DeviceModelGroup
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.widget.HikSwitchButton
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DefaultObserver
import java.util.concurrent.Callable
import unnamed.ApiClientHolder
import unnamed.DeviceSettingHost
import unnamed.R
import unnamed.SettingItem
import unnamed.TimeZoneManager

@SettingItem(settingType = SettingType.TYPE_DEVICE_TIME)
class DeviceTimeHolder(view: View, host: DeviceSettingHost, disposable: CompositeDisposable) :
    AbstractSettingHolder(view, host, disposable) {

    private var tvTimeZone: TextView? = null
    private var tvTimeFormat: TextView? = null
    private var lllDaylightSaving: View? = null
    private var btnDaylightSaving: HikSwitchButton? = null
    private var lllTimeZone: View? = null
    private var lllTimeFormat: View? = null

    override fun getType(): Int {
        return R.layout.layout_device_setting_time
    }

    override fun initView() {
        tvTimeZone = findView(R.id.timeZone)
        tvTimeFormat = findView(R.id.deviceTimePattern)
        lllDaylightSaving = findView(R.id.daylightSavingLly)
        btnDaylightSaving = findView(R.id.daylightSavingBtn)
        lllTimeZone = findView(R.id.timeZoneLly)
        lllTimeFormat = findView(R.id.deviceTimePatternLly)
    }

    /**
     * Only online devices with supportTimezone == 1 show the row, and a null ext hides it.
     */
    override fun isSupported(ext: DeviceInfoExt?): Boolean {
        return null != ext && ext.isOnline && ext.deviceSupport.supportTimezone == 1
    }

    override fun refresh() {
        // Without a host nothing is updated, not even the click listeners below.
        host ?: return
        if (checkSupported()) {
            val data = host?.deviceInfo ?: throw NullPointerException()
            setItemVisible(true)
            // The zone is looked up by the cached tzCode. A tzCode of 0, or a code with no match,
            // leaves the time zone label with the text it already had.
            val timeZone = TimeZoneManager.getInstance().findTimeZone(data.statusInfo!!.optionals.tzCode)
            if (data.statusInfo!!.optionals.tzCode != 0 && timeZone != null) {
                tvTimeZone!!.text = timeZone.tzValue
            }
            tvTimeFormat!!.text = TimeFormatPicker.formatTimeFormat(data.statusInfo!!.optionals.timeFormat)
            // The daylight saving sub-row appears only when the found zone has isEnableSum set,
            // and its switch shows as on when daylightSavingTime equals 1.
            if (timeZone != null && timeZone.isEnableSum) {
                lllDaylightSaving?.visibility = View.VISIBLE
                btnDaylightSaving?.setCheckedState(data.statusInfo!!.optionals.daylightSavingTime == 1, true)
            } else {
                lllDaylightSaving?.visibility = View.GONE
            }
            // Models in the AXIOM group hide the time format row.
            if (DeviceModelGroup.AXIOM.isBelong(data.deviceModel)) {
                lllTimeFormat?.visibility = View.GONE
            }
        } else {
            setItemVisible(false)
        }
        // Listeners are attached on every refresh that has a host, including when the row is
        // hidden as unsupported.
        btnDaylightSaving?.setOnClickListener(this)
        lllTimeZone?.setOnClickListener(this)
        lllTimeFormat?.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when {
            view.id == R.id.daylightSavingBtn -> {
                val deviceInfoEx = host?.deviceInfo ?: return
                val timeFormat = deviceInfoEx.statusInfo!!.optionals.timeFormat
                val data = TimeZoneManager.getInstance().findTimeZone(deviceInfoEx.statusInfo!!.optionals.tzCode)
                // The daylight flag is flipped from the cached value, not from the switch: 1
                // becomes 0 and any other value becomes 1. The time zone and format are resent
                // unchanged.
                val status = if (deviceInfoEx.statusInfo!!.optionals.daylightSavingTime == 1) 0 else 1
                saveTimeSettings(data, status, timeFormat)
            }
            view.id == R.id.timeZoneLly -> {
                val deviceInfoEx = host!!.deviceInfo
                val data = TimeZoneManager.getInstance().findTimeZone(deviceInfoEx!!.statusInfo!!.optionals.tzCode)
                val activity = host!!.activity
                // If the cached tzCode matches no known zone, tapping the row does nothing.
                // Otherwise the current code is passed as the "timeZone" extra.
                data?.let {
                    val intent =
                        Intent(activity, ChooseTimeZoneActivity::class.java)
                    intent.putExtra("timeZone", it.tzCode)
                    activity.startActivityForResult(intent, 1001)
                }
            }
            view.id == R.id.deviceTimePatternLly -> {
                val deviceInfoEx = host?.deviceInfo
                val activity = host?.activity
                if (null != activity && deviceInfoEx != null) {
                    val dialog = ChooseTimeDialog()
                    val bundle = Bundle()
                    // The dialog opens at the cached timeFormat index. Its confirm callback
                    // ignores a null selection and otherwise saves the chosen patternInt.
                    bundle.putInt("current_select_index", deviceInfoEx.statusInfo!!.optionals.timeFormat)
                    dialog.arguments = bundle
                    dialog.onConfirmListener = { data -> data?.let { applyTimeFormat(it.patternInt) } }
                    dialog.show(activity.supportFragmentManager, "ChooseTimeDialog")
                }
            }
        }
    }

    /**
     * Keeps the cached zone and daylight flag and changes only the format, so the server always
     * receives all three values.
     */
    fun applyTimeFormat(index: Int) {
        val deviceInfoEx = host?.deviceInfo
        val data = TimeZoneManager.getInstance().findTimeZone(deviceInfoEx!!.statusInfo!!.optionals.tzCode)
        saveTimeSettings(data, deviceInfoEx.statusInfo!!.optionals.daylightSavingTime, index)
    }

    fun saveTimeSettings(timeZone: TimeZoneData?, daylightSaving: Int, timeFormat: Int) {
        showLoading()
        val ext = host?.deviceInfo
        // The callable captures ext and the new values now, so the save uses the device info
        // object as it was at the tap.
        val callable = TimeZoneSaveCallable(ext, timeZone, daylightSaving, timeFormat)
        val observable = Observable.fromCallable(callable)
        subscribe(
            observable,
            object : DefaultObserver<Boolean>() {
                // TimeZoneSaveCallable only ever returns true, so failures arrive as exceptions in
                // onError rather than as false here.
                public override fun onNext(t: Boolean) {
                    hideLoading()
                    if (t) {
                        // The cache is written and saved only after the server call succeeded, and
                        // refresh then redraws the row from it.
                        ext?.statusInfo?.optionals?.tzCode = timeZone?.tzCode ?: throw NullPointerException()
                        ext?.statusInfo?.optionals?.daylightSavingTime = daylightSaving
                        ext?.statusInfo?.optionals?.timeFormat = timeFormat
                        ext?.statusInfo?.save()
                        refresh()
                    }
                }

                override fun onError(throwable: Throwable) {
                    hideLoading()
                    val activity = host!!.activity
                    // Only a VideoGoNetSDKException shows a failure toast with its error code. Any
                    // other error just ends the loading state.
                    if (throwable is VideoGoNetSDKException) {
                        val errorCode = throwable.errorCode
                        (activity as DeviceSettingActivity).showToast(R.string.settings_failure, errorCode)
                    }
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Sends the device serial, the zone's code and value, the daylight flag and the format in one
     * updateTimeSettings call. Exceptions from that call reach the observer's onError through
     * fromCallable.
     */
    internal class TimeZoneSaveCallable(
        private val ext: DeviceInfoExt?,
        private val data: TimeZoneData?,
        private val daylightSaving: Int,
        private val timeFormat: Int
    ) :
        Callable<Boolean> {
        override fun call(): Boolean {
            ApiClientHolder.getInstance().updateTimeSettings(
                ext!!.deviceSerial,
                data!!.tzCode,
                data.tzValue,
                daylightSaving,
                timeFormat
            )
            return true
        }
    }
}
