/*
 * Drives a device-settings row that turns video encryption on or off and lets the user change the
 * encryption password. `refresh` reads the host's cached device info to set the switch, the hint
 * and the change-password row. `onClick` branches on the tapped view. Turning encryption off asks
 * for confirmation and then opens the close screen. Turning it on asks for confirmation and then
 * either calls `setDeviceEncrypt` in the background, when a password is already stored, or opens
 * the password setup screen. `EncryptResultObserver` closes the loop: it hides the loading state,
 * marks the cached status as encrypted and saves it, then calls `refresh` again, or maps error
 * codes to UI reactions.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.app.AlertDialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.hikvision.hikconnect.devicesetting.encrypt.DeviceEncryptCloseActivity
import com.hikvision.hikconnect.devicesetting.encrypt.DeviceEncryptPasswordActivity
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.devicesetting.safemode.CheckOldSafeModeActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.widget.HikSwitchButton
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DefaultObserver
import java.util.concurrent.Callable
import unnamed.AnalyticsEvent
import unnamed.AppConfig
import unnamed.DeviceSettingHost
import unnamed.DeviceSettingManager
import unnamed.R
import unnamed.SettingItem
import unnamed.UserManager

@SettingItem(settingType = SettingType.TYPE_VIDEO_ENTRY)
internal class VideoEncyptHolder(itemView: View,
    host: DeviceSettingHost,
    compositeDisposable: CompositeDisposable)
    : AbstractSettingHolder(itemView, host, compositeDisposable) {

    override fun getType() = R.layout.layout_device_setting_video_encrypt

    private var encryptButton: HikSwitchButton? = null
    private var modifyPasswordLayout: LinearLayout? = null
    private var hintText: TextView? = null

    override fun initView() {
        encryptButton = findView(R.id.encrypt_button)
        modifyPasswordLayout = findView(R.id.modify_password_layout)
        hintText = findView(R.id.enctypt_hint_tv)
    }

    /**
     * All four conditions must hold: device info is present, `supportEncrypt` is nonzero, the
     * device is online, and `AppConfig` allows encryption.
     */
    override fun isSupported(ext: DeviceInfoExt?): Boolean {
        return ext != null
                && 0 != ext.deviceSupport.supportEncrypt
                && ext.isOnline
                && AppConfig.isEncryptAllowed()
    }

    override fun refresh() {
        // With no host or no device info the method returns early, leaving the row's current
        // visibility and listeners untouched.
        val ext = host?.getDeviceInfo() ?: return

        if (checkSupported()) {
            setItemVisible(true)

            encryptButton?.apply {
                // The switch shows on only when `isEncrypt` is exactly 1; a value of 0 or any
                // other value shows off.
                HikSwitchButton.setSwitchState(this, ext.statusInfo!!.isEncrypt == 1)
            }

            hintText?.apply {
                setText(R.string.encpty_hint_off)
                // The hint is shown whenever encryption is not on, and hidden when it is.
                visibility = if (ext.statusInfo!!.isEncrypt == 1) View.GONE else View.VISIBLE
            }

            // Listeners are attached again on every refresh, so `onClick` always receives this
            // holder for both views.
            encryptButton?.setOnClickListener(this)
            modifyPasswordLayout?.setOnClickListener(this)

            // The change-password row needs encryption reported as not 0 and
            // `supportChangeSafePasswd` not 0. For example, `isEncrypt` 1 with
            // `supportChangeSafePasswd` 0 hides the row.
            if (ext.statusInfo!!.isEncrypt == 0 || ext.deviceSupport.supportChangeSafePasswd == 0) {
                modifyPasswordLayout?.visibility = View.GONE
            } else {
                modifyPasswordLayout?.visibility = View.VISIBLE
            }
        } else {
            setItemVisible(false)
        }

    }

    override fun onClick(v: View) {
        // 加密开关
        if (R.id.encrypt_button == v.id) {
            // The analytics event is logged before the device-info check, so it is recorded even
            // if the handler then returns early.
            OblatixLog.log(AnalyticsEvent(140012))

            val activity = host!!.getActivity()
            val ext = host!!.getDeviceInfo() ?: return

            if (ext.statusInfo!!.isEncrypt == 1) {
                // 关闭加密
                if (activity.isFinishing) {
                    return
                }
                val builder =
                    AlertDialog.Builder(activity).setNegativeButton(R.string.hc_public_cancel) { _, _ ->
                    }
                        .setPositiveButton(R.string.hc_public_certain) { _, _ ->
                            openCloseEncrypt()
                        }
                builder.setMessage(activity.getString(R.string.detail_safe_close_btn_tip))
                val dialog = builder.create()
                // Confirming leads to `openCloseEncrypt`, which opens the close screen; the cached
                // state is not changed here.
                dialog!!.show()
            } else {
                // 开启加密
                val dialog =
                    AlertDialog.Builder(activity).setPositiveButton(R.string.hc_public_cancel) { _, _ ->
                    }.setNegativeButton(R.string.hc_public_certain) { _, _ ->
                        handleEncryptSwitch()
                    }
                // The message depends only on whether `getCurrentUserId` returns a non-null value.
                val userInfo = UserManager.getCurrentUserId()
                if (null != userInfo) {
                    //渠道用户
                    dialog.setMessage(activity.getString(R.string.detail_safe_btn_company_tip))
                } else {
                    dialog.setMessage(activity.getString(R.string.detail_safe_btn_tip))
                }

                dialog.create()!!.show()
            }
        }

        // 修改密码
        if (R.id.modify_password_layout == v.id) {
            OblatixLog.log(AnalyticsEvent(140013))

            val activity = host!!.getActivity()
            val ext = host!!.getDeviceInfo() ?: return

            // Passing a null cancel listener just dismisses the dialog. Confirming opens
            // `CheckOldSafeModeActivity` with the device serial.
            AlertDialog.Builder(activity).setTitle(R.string.change_verification_code)
                .setMessage(R.string.modify_safemode_dialog_tip_tx)
                .setNegativeButton(R.string.hc_public_cancel, null)
                .setPositiveButton(R.string.hc_add_modify_safemode_modify_tx) { dialog, which ->
                    val intent = Intent(activity,
                        CheckOldSafeModeActivity::class.java)
                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", ext.deviceSerial)
                    activity.startActivity(intent)
                    activity.overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade)
                }.show()
        }
    }

    /**
     * A stored password decides the path: encryption is switched on directly on the server,
     * otherwise the user is sent to create a password first.
     */
    private fun handleEncryptSwitch() {
        val activity = host?.getActivity() ?: return
        val ext = host?.getDeviceInfo() ?: return

        // An existing password (stored value may be the literal "null") lets encryption be switched on directly
        if (!TextUtils.isEmpty(ext.statusInfo!!.encryptPwd) && ext.statusInfo!!.encryptPwd != "null") {
            var ext1 = host!!.getDeviceInfo()
            // `showLoading` here pairs with `hideLoading` in both `onNext` and `onError` of
            // `EncryptResultObserver`.
            showLoading()
            // `fromCallable` defers the `setDeviceEncrypt` call until `subscribe` attaches the
            // observer. Any exception thrown inside the call reaches `onError`.
            val observable = Observable.fromCallable(EncryptCallable(ext1))
            subscribe(observable, EncryptResultObserver(this))
        } else {
            val intent = Intent(activity, DeviceEncryptPasswordActivity::class.java)
            // The password screen receives the serial under "deviceID", a different key from the
            // other screens this holder launches.
            intent.putExtra("deviceID", ext.deviceSerial)
            activity.startActivity(intent)
        }
    }


    private fun openCloseEncrypt() {
        val activity = host!!.getActivity()
        val ext = host!!.getDeviceInfo() ?: return

        val intent = Intent(activity, DeviceEncryptCloseActivity::class.java)
        intent.putExtra("device_id", ext.deviceSerial)
        // Request code 1010 sends the close screen's result back to the host activity rather than
        // to this holder.
        activity.startActivityForResult(intent, 1010)
    }

    private class EncryptCallable constructor(private val ext: DeviceInfoExt?) :
        Callable<Boolean> {

        override fun call(): Boolean {
            // The call passes flag 1 with an empty password. It either returns true or throws, so
            // `onNext` only ever sees true.
            DeviceSettingManager.getInstance().setDeviceEncrypt(ext!!.deviceSerial, 1, "", null)
            return true
        }
    }

    private class EncryptResultObserver(private val holder: VideoEncyptHolder) : DefaultObserver<Any>() {

        override fun onNext(t: Any) {
            // The cached status is updated and saved locally, so the following `refresh` shows the
            // switch on and hides the hint without refetching.
            val result = t as Boolean
            holder.hideLoading()
            if (result) {
                holder.showToast2(R.string.encrypt_password_open_success)
                val ext = holder.host!!.getDeviceInfo()
                if(ext != null) {
                    ext.statusInfo!!.setIsEncrypt(1)
                    ext.statusInfo!!.save()
                }
                holder.refresh()
            }
        }

        override fun onComplete() {
        }

        override fun onError(e: Throwable) {
            holder.hideLoading()
            // Only `VideoGoNetSDKException` gets further handling; any other error just hides the
            // loading state. Codes 99991, 99997 and 106002 each have a dedicated reaction, and
            // every other code goes to `host.updateState` together with the failure string.
            if (e is VideoGoNetSDKException) {
                val code = e.errorCode
                when (code) {
                    99991 -> {
                        holder.showToast2(R.string.encrypt_password_open_fail_networkexception)
                    }
                    99997 -> {
                        var activityUtilsService = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                        activityUtilsService.closeActivity(holder.host!!.getActivity())
                    }
                    106002 -> {
                        var activityUtilsService = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                        activityUtilsService.initialize(holder.host!!.getActivity())
                    }
                    else -> {
                        holder.host!!.updateState(R.string.encrypt_password_open_fail, code)
                    }
                }
            }
        }
    }
}
