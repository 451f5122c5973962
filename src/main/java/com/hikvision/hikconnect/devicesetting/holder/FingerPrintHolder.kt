/*
 * Controls a fingerprint switch for the password-free entrance door model, shown only for an
 * online device when FingerprintSupport reports support. The switch mirrors what
 * EntranceGuardService.isDoorGuardSupported returns for the device serial. refresh reads that
 * value into the switch, and onClick branches on the same call. Turning off first asks for
 * confirmation in an AlertDialog, while turning on waits for a successful FingerprintDialogs
 * authentication. In both branches setLockState is called before the switch is flipped.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.content.DialogInterface
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
import android.support.v7.app.AlertDialog
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.videogo.arouter.EntranceGuardService
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.category.DeviceModel
import com.videogo.widget.HikSwitchButton
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceSettingHost
import unnamed.FingerprintDialogs
import unnamed.FingerprintSupport
import unnamed.ResourceIds
import unnamed.SettingItem

@SettingItem(SettingType.FINGER_PRINT)
class FingerPrintHolder(itemView: View, host: DeviceSettingHost, disposables: CompositeDisposable) :
    AbstractSettingHolder(itemView, host, disposables) {

    /**
     * Assigned in initView. refresh and onClick dereference it with !!, so initView must run
     * before either of them.
     */
    private var switchButton: HikSwitchButton? = null

    override fun initView() {
        switchButton = findView(ResourceIds.id.finger_print_btn)
    }

    override fun getType(): Int = ResourceIds.layout.layout_device_setting_fingerprint

    override fun isSupported(deviceInfoExt: DeviceInfoExt?): Boolean {
        return deviceInfoExt != null && deviceInfoExt.isOnline
                && DeviceModel.PASSWORD_FREE_ENTRANCE_DOOR == deviceInfoExt.deviceModel
                && FingerprintSupport.isSupported()
    }

    /**
     * Returns before setting the listener or the state when the host, its device info or the
     * serial is missing. Here setSwitchState gets false as its second argument, while the updates
     * in onClick pass true.
     */
    override fun refresh() {
        val deviceSerial = host?.deviceInfo?.deviceInfo?.deviceSerial ?: return
        switchButton!!.setOnClickListener(this)
        val entranceGuardService = ARouter.getInstance().navigation(EntranceGuardService::class.java)
        if (entranceGuardService.isDoorGuardSupported(deviceSerial)) {
            switchButton!!.setSwitchState(true, false)
        } else {
            switchButton!!.setSwitchState(false, false)
        }
    }

    /**
     * The branch follows the service's current answer for the serial, not the switch's displayed
     * state.
     */
    override fun onClick(v: View?) {
        val deviceSerial = host?.deviceInfo?.deviceInfo?.deviceSerial ?: return
        val entranceGuardService = ARouter.getInstance().navigation(EntranceGuardService::class.java)
        if (entranceGuardService.isDoorGuardSupported(deviceSerial)) {
            val hostActivity = host!!.activity
            AlertDialog.Builder(hostActivity).setMessage(ResourceIds.string.disable_fingerprints_verify_prompt)
                .setNegativeButton(ResourceIds.string.hc_public_cancel, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                .setPositiveButton(ResourceIds.string.hc_public_confirm, object : DialogInterface.OnClickListener {
                    // Runs only on confirm. Cancel just dismisses the dialog and leaves both the
                    // lock state and the switch unchanged.
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        ARouter.getInstance().navigation(EntranceGuardService::class.java).setLockState(deviceSerial, false)
                        switchButton!!.setSwitchState(false, true)
                    }
                }).show()
        } else {
            val hostActivity = host!!.activity
            FingerprintDialogs.registerCallback(object : FingerprintDialogs.FingerprintAuthCallback(hostActivity, 2) {
                // super runs first so the base callback's own handling happens before the change.
                // Only this success override sets the lock state to true and turns the switch on.
                override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                    super.onAuthenticationSucceeded(result)
                    ARouter.getInstance().navigation(EntranceGuardService::class.java).setLockState(deviceSerial, true)
                    switchButton!!.setSwitchState(true, true)
                }
            })
        }
    }

}
