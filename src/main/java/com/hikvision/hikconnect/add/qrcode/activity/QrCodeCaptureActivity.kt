/*
 * Runs a portrait camera screen that scans QR codes and sends each decoded text down one of
 * several device-adding or alarm-host paths. onCreate reads intent extras into the defendSubsysId,
 * isFromAxiom, isReturnAfterSuccess and fromShare fields, and those fields decide which buttons
 * and tips appear. A scan goes through onScanResult: it parses the text, tries a dispatcher, then
 * a LAN device list, and last an asynchronous decode that ends in handleQrResult. Decoder setup
 * and EventBus registration happen in onCreate and are undone in onDestroy. The last raw scan is
 * kept in resultString so that a matching LoginEvent can run it again.
 */
package com.hikvision.hikconnect.add.qrcode.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.SurfaceView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.hik.mobileutility.MobileUtility
import com.hikvision.hikconnect.add.localdevice.AddDeviceHomeActivity
import com.hikvision.hikconnect.add.qrcode.fragment.FindQRCodeTipsDialogFragment
import com.hikvision.hikconnect.add.qrcode.parse.entity.QrCodeResult
import com.mcu.iVMS.base.constant.DeviceConstant
import com.mcu.iVMS.entity.LocalDevice
import com.mcu.iVMS.entity.LocalDeviceQRCodeInfo
import com.mcu.iVMS.ui.control.devices.qrcode.ScanResultActivity
import com.videogo.arouter.AlarmHostService
import com.videogo.arouter.deviceadd.AddModuleNavigateService
import com.videogo.common.NetworkManager
import com.videogo.eventbus.LoginEvent
import com.videogo.exception.ExtraException
import com.videogo.pre.model.device.category.DeviceModel
import com.videogo.scan.dispatch.DispatcherRepository
import com.videogo.util.LocalValidate
import com.videogo.util.Utils
import com.videogo.widget.TitleBar
import com.zijunlin.Zxing.Demo.view.ViewfinderView
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsEvent
import unnamed.AccountConfig
import unnamed.AppPrefs
import unnamed.AxiomHubDataManager
import unnamed.CameraManager
import unnamed.DecodeCallback
import unnamed.DeviceModeManager
import unnamed.LocalInfo
import unnamed.Logger
import unnamed.PreviewSizeEvent
import unnamed.QRCodeParser
import unnamed.QrDecodeManager
import unnamed.R2

@Route(path = "/device/add/qrCodeCaptureActivity")
class QrCodeCaptureActivity : BaseQrCodeActivity(), View.OnClickListener {

    companion object {
        private val TAG = QrCodeCaptureActivity::class.java.name

        /**
         * On every global layout pass, passes the current height of root_layout to
         * CameraManager.setPreviewHeight, so the preview height follows layout changes. It uses 0
         * if the layout has no height to give.
         */
        private class RootLayoutListener(private val activity: QrCodeCaptureActivity) :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (activity.findViewById<View>(R2.id.root_layout) != null) {
                    val rootLayout = activity.findViewById<View>(R2.id.root_layout) as FrameLayout
                    CameraManager.setPreviewHeight(rootLayout?.height ?: 0)
                }
            }
        }

        private class EditClickListener(private val activity: QrCodeCaptureActivity) : View.OnClickListener {
            override fun onClick(v: View?) {
                QrCodeCaptureActivity.startAddDeviceHome(activity)
            }
        }

        private class FlashCheckListener(private val activity: QrCodeCaptureActivity) :
            CompoundButton.OnCheckedChangeListener {
            /**
             * Forwards the checkbox state to setFlashlightOn. CompoundButton calls this only when
             * the state actually changes, so setting false on an unchecked box does nothing.
             */
            override fun onCheckedChanged(compoundButton: CompoundButton?, z: Boolean) {
                activity.setFlashlightOn(z)
            }
        }

        private class GalleryClickListener(private val activity: QrCodeCaptureActivity) : View.OnClickListener {
            override fun onClick(v: View?) {
                activity.pickQrImage()
            }
        }

        private class TipsClickListener(private val activity: QrCodeCaptureActivity) : View.OnClickListener {
            /**
             * Shows the tips dialog with 1 as its first argument when the scan came from sharing
             * and 2 otherwise. It logs the analytics event first.
             */
            override fun onClick(v: View?) {
                OblatixLog.log(AnalyticsEvent(170001))
                val dialogFragment: FindQRCodeTipsDialogFragment
                if (activity.fromShare) {
                    dialogFragment = FindQRCodeTipsDialogFragment.newInstance(
                        1,
                        ArrayList<Int>().apply {
                            if (activity.fromShare) add(2)
                        }
                    )
                } else {
                    dialogFragment = FindQRCodeTipsDialogFragment.newInstance(
                        2,
                        ArrayList<Int>().apply {
                            if (activity.fromShare) add(2)
                        }
                    )
                }
                dialogFragment.show(activity.supportFragmentManager, "tips")
            }
        }

        private class TipsLayoutListener(private val activity: QrCodeCaptureActivity) :
            ViewTreeObserver.OnGlobalLayoutListener {
            /**
             * Moves the tips text up from the bottom once. The "Have Reset" tag marks it as done,
             * and later layout passes return early. Example: heightPixels 2000 and 45dp = 135px
             * give height 1865. 5% of that is 93.25. A tip 60px tall subtracts 30 (integer half),
             * so bottomMargin becomes 63. A negative result is clamped to 0.
             */
            override fun onGlobalLayout() {
                if (activity.findViewById<View?>(R2.id.tips) == null) {
                    return
                } else if (activity.findViewById<View?>(R2.id.tips)?.tag != null) {
                    return
                } else {
                    val tipViewHeight = activity.findViewById<View?>(R2.id.tips)?.measuredHeight ?: 0
                    val height = activity.resources.displayMetrics.heightPixels - Utils.dip2px(activity, 45.0f)
                    var bottomMargin = (height.toFloat() * 0.05f - (tipViewHeight / 2)).toInt()
                    Logger.error(
                        TAG,
                        "height:$height" + "bottomMargin:$bottomMargin" + "tipViewHeight:$tipViewHeight"
                    )
                    if (bottomMargin < 0) bottomMargin = 0
                    val lp =
                        activity.findViewById<TextView?>(R2.id.tips)?.layoutParams as FrameLayout.LayoutParams
                    lp.bottomMargin = bottomMargin
                    val textView = activity.findViewById<TextView?>(R2.id.tips)
                    textView?.layoutParams = lp
                    activity.findViewById<View?>(R2.id.tips)?.tag = "Have Reset"
                }
            }
        }

        private class InputClickListener(private val activity: QrCodeCaptureActivity) : View.OnClickListener {
            override fun onClick(v: View?) {
                (ARouter.getInstance().navigation(AlarmHostService::class.java) as AlarmHostService)
                    .showAlarmNotification(activity, activity.defendSubsysId, null)
            }
        }

        private class RemoteCtrlClickListener(private val activity: QrCodeCaptureActivity) : View.OnClickListener {
            override fun onClick(v: View?) {
                (ARouter.getInstance().navigation(AlarmHostService::class.java) as AlarmHostService)
                    .deleteAlarmByDevice(activity, null)
            }
        }

        /**
         * Chooses DDNS mode when logged in and IP_DOMAIN mode otherwise. It writes the same mode
         * to both DeviceModeManager and the new LocalDevice, then hands the device to
         * AddDeviceHomeActivity through its static setter before the start, so the new screen can
         * read it.
         */
        fun startAddDeviceHome(qrCodeCaptureActivity: QrCodeCaptureActivity) {
            val localDevice = LocalDevice()
            if (LocalInfo.getInstance().isLogin) {
                DeviceModeManager.getInstance().setMode(DeviceConstant.REG_MODE_TYPE_ENUM.DDNS.modeValue)
                localDevice.setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.DDNS)
            } else {
                DeviceModeManager.getInstance().setMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.modeValue)
                localDevice.setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN)
            }
            AddDeviceHomeActivity.setLocalDevice(localDevice)

            val intent = Intent()
            // Action key 0 is the only value this screen passes to AddDeviceHomeActivity.
            intent.putExtra("device_action_key", 0)
            intent.setClass(qrCodeCaptureActivity, AddDeviceHomeActivity::class.java)
            qrCodeCaptureActivity.startActivity(intent)
        }

        /**
         * Called from the decode callback. Branch order matters: a subsystem id other than -1 wins
         * even when isFromAxiom is also true. Only the remaining case validates the serial and
         * goes on to the Wi-Fi add flow.
         */
        fun handleQrResult(activity: QrCodeCaptureActivity, result: QrCodeResult) {
            if (activity.defendSubsysId != -1) {
                (ARouter.getInstance().navigation(AlarmHostService::class.java) as AlarmHostService)
                    .showAlarmNotification(activity, activity.defendSubsysId, result.serialNo)
            } else if (activity.isFromAxiom) {
                // In the Axiom path, an empty serial number is ignored without feedback and the
                // camera preview is not restarted.
                if (!TextUtils.isEmpty(result.serialNo)) {
                    (ARouter.getInstance().navigation(AlarmHostService::class.java) as AlarmHostService)
                        .deleteAlarmByDevice(activity, result.serialNo)
                }
            } else {
                // A fresh LocalValidate replaces the one made in onCreate, so each result is
                // validated by a new instance.
                activity.localValidate = LocalValidate()
                try {
                    activity.localValidate!!.validateSerialNo(result.serialNo)
                    Logger.logInfo(TAG, result.serialNo)
                } catch (e: ExtraException) {
                    // Error code 410026 maps to the null-serial message and 410030 to the
                    // illegal-serial message. Any other code shows the generic message with the
                    // code and is also logged.
                    if (e.getErrorCode() == 410026) {
                        activity.showToast(R2.string.serial_number_is_null)
                    } else if (e.getErrorCode() == 410030) {
                        activity.showToast(R2.string.serial_number_is_illegal)
                    } else {
                        activity.showToast(R2.string.serial_number_error, e.getErrorCode())
                        Logger.logError(
                            TAG,
                            "handleLocalValidateSerialNoFail-> unkown error, errCode:" + e.getErrorCode()
                        )
                    }
                    // Posts restart_preview to the capture handler after 1000 ms and shows the
                    // viewfinder again, so scanning resumes after the toast. Nothing happens if
                    // the handler is null.
                    activity.captureHandler?.sendEmptyMessageDelayed(R2.id.restart_preview, 1000)
                    val viewfinderView = activity.findViewById<View>(R2.id.viewfinder_view) as ViewfinderView?
                    viewfinderView?.visibility = View.VISIBLE
                    Logger.logError(
                        TAG,
                        "searchCameraBySN-> local validate serial no fail, errCode:" + e.getErrorCode()
                    )
                    return
                }
                // The network check runs before the login check. With no connection the preview
                // restarts right away and the user never gets to login.
                if (!NetworkManager.getInstance().getNetworkInfo().isConnected) {
                    activity.restartPreview()
                    activity.showToast(R2.string.query_camera_fail_network_exception)
                    return
                } else if (!LocalInfo.getInstance().isLogin) {
                    // Returning here does not retry this result. The login page gets only the
                    // close-self flag.
                    ARouter.getInstance().build("/account/login")
                        .withBoolean("com.videogo.EXTRA_COLSE_SELF", true).navigation(activity)
                    return
                } else {
                    val localDevice = LocalDevice()
                    // Sets DDNS and then reads the mode back through getMode, so the LocalDevice
                    // gets whatever DeviceModeManager now reports.
                    DeviceModeManager.getInstance()
                        .setMode(DeviceConstant.REG_MODE_TYPE_ENUM.DDNS.modeValue)
                    localDevice.setRegMode(
                        DeviceConstant.REG_MODE_TYPE_ENUM.getMode(
                            DeviceModeManager.getInstance().mode
                        )
                    )
                    AddDeviceHomeActivity.setLocalDevice(localDevice)
                    val addModuleNavigateService =
                        ARouter.getInstance().navigation(AddModuleNavigateService::class.java)
                    // If no AddModuleNavigateService is registered with ARouter, the scan ends
                    // silently with no toast and no preview restart.
                    if (addModuleNavigateService != null) {
                        addModuleNavigateService.openAddDeviceWithWifi(
                            activity, result.serialNo, result.verifyCode, result.deviceType, result.deviceVersion
                        )
                    }
                }
            }
        }
    }

    /**
     * Holds the launching intent from onCreate on, and later extra reads such as the detector flag
     * use it.
     */
    private var startIntent: Intent = Intent()
    private var localValidate: LocalValidate? = null
    /**
     * The value -1 means no defend subsystem was passed. Every other value puts the screen into
     * subsystem mode, in both the UI and handleQrResult.
     */
    private var defendSubsysId: Int = -1
    private var isFromAxiom = false
    private var isReturnAfterSuccess = false
    private var fromShare = false
    /**
     * Holds the last non-empty raw scan so the LoginEvent handler can run it again. It is set
     * before parsing, so it keeps the raw text, not the parsed text.
     */
    private var resultString: String? = ""

    /**
     * Both getters look up ids from qrcode_capture_activity, so they return the views only after
     * setContentView in onCreate.
     */
    override fun getPreviewView(): SurfaceView {
        return findViewById(R2.id.preview_view)
    }

    override fun getViewfinderView(): ViewfinderView {
        return findViewById(R2.id.viewfinder_view)
    }

    override fun onCreate(bundle: Bundle?) {
        // The orientation is locked before super.onCreate so the base class sets up in portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(bundle)
        setContentView(R2.layout.qrcode_capture_activity)
        // Paired with QrDecodeManager.release in onDestroy. The decode call in onScanResult
        // depends on this init having run.
        QrDecodeManager.init()
        // Registration is needed for both onEventMainThread handlers, and onDestroy unregisters
        // it.
        EventBus.getDefault().register(this)
        startIntent = getIntent()
        localValidate = LocalValidate()
        defendSubsysId = startIntent.getIntExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", -1)
        isFromAxiom = startIntent.getBooleanExtra("com.videogoEXTRA_FROM_AXIOM", false)
        isReturnAfterSuccess = startIntent.getBooleanExtra("com.videogoEXTRA_RETURN_AFTER_SUCCESS", false)
        fromShare = startIntent.getBooleanExtra("com.videogoEXTRA_IS_FROM_SHARE", false)
        findViewById<FrameLayout>(R2.id.root_layout)?.viewTreeObserver?.addOnGlobalLayoutListener(
            RootLayoutListener(this)
        )
        findViewById<TitleBar>(R2.id.title_bar)?.setTitle(R2.string.scan_title_txt)
        findViewById<TitleBar>(R2.id.title_bar)?.addBackButton()
        // The edit (manual add) button appears only in the plain scan mode, with no subsystem id,
        // no Axiom flag and no return-after-success flag.
        if (defendSubsysId == -1 && !isFromAxiom && !isReturnAfterSuccess) {
            findViewById<TitleBar?>(R2.id.title_bar)?.addRightButton(
                R2.drawable.edit_pen_selector, EditClickListener(this)
            )
        }
        findViewById<CheckBox>(R2.id.flash_switch)?.isChecked = false
        findViewById<CheckBox>(R2.id.flash_switch)?.setOnCheckedChangeListener(
            FlashCheckListener(this)
        )
        // The second reset runs after the listener is attached. If the box is already unchecked it
        // raises no callback.
        findViewById<CheckBox>(R2.id.flash_switch)?.isChecked = false
        findViewById<ImageView?>(R2.id.gallery_btn)?.setOnClickListener(GalleryClickListener(this))
        findViewById<TextView>(R2.id.tips)?.text = Html.fromHtml("<u>${getString(R2.string.capture_guid_tip)}</u>")
        findViewById<TextView>(R2.id.tips).setOnClickListener(TipsClickListener(this))
        // Subsystem mode hides the gallery and tips, shows detect_tips, and adds an input button
        // that opens showAlarmNotification without a serial. In the non-detector case the text
        // becomes the wireless device tip.
        if (defendSubsysId != -1) {
            findViewById<View?>(R2.id.gallery_btn)?.visibility = View.GONE
            findViewById<View?>(R2.id.tips)?.visibility = View.GONE
            if (startIntent.getBooleanExtra("com.videogoEXTRA_IS_DETECTOR", false)) {
                findViewById<View?>(R2.id.detect_tips)?.visibility = View.VISIBLE
            } else {
                findViewById<View?>(R2.id.detect_tips)?.visibility = View.VISIBLE
                findViewById<TextView>(R2.id.detect_tips)?.text =
                    getString(R2.string.wireless_device_qrcode_tips)
            }
            findViewById<TitleBar?>(R2.id.title_bar)?.addRightButton(
                R2.drawable.common_title_input_selector, InputClickListener(this)
            )
        }
        // The Axiom mode shows the remote-control link, which this activity handles in onClick,
        // and adds a title button that calls deleteAlarmByDevice with a null serial.
        if (isFromAxiom) {
            findViewById<TextView?>(R2.id.tips)?.visibility = View.GONE
            findViewById<TextView?>(R2.id.tv_add_remote_ctrl)?.visibility = View.VISIBLE
            findViewById<TextView?>(R2.id.qr_code_tip)?.visibility = View.VISIBLE
            findViewById<TextView?>(R2.id.tv_add_remote_ctrl)?.text =
                Html.fromHtml("<u>${getString(R2.string.add_remote_ctrl)}</u>")
            findViewById<TextView?>(R2.id.tv_add_remote_ctrl)?.setOnClickListener(this)
            findViewById<TitleBar?>(R2.id.title_bar)?.addRightButton(
                R2.drawable.common_title_input_selector, RemoteCtrlClickListener(this)
            )
        }
        // Tips repositioning is only installed on pads.
        if (isPad) {
            findViewById<View?>(R2.id.tips)?.viewTreeObserver?.addOnGlobalLayoutListener(
                TipsLayoutListener(this)
            )
        }
        // Checked last, after all setup. When add module is enabled and the bound-to-login pref is
        // true, it opens the add-module search page with type 1 and closes this screen.
        if (AccountConfig.isAddModuleEnabled && AppPrefs.isBoundToLogin.get() as Boolean) {
            ARouter.getInstance().build("/addModule/device/add/search")
                .withInt("type", 1).navigation()
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Unchecking here raises FlashCheckListener when the box was checked, which turns the
        // flashlight off while the screen is paused.
        findViewById<CheckBox>(R2.id.flash_switch)?.isChecked = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PreviewSizeEvent) {
        // Applies the event size to the preview view only when the height is positive. A zero or
        // negative height leaves the current layout unchanged.
        if (findViewById<View>(R2.id.preview_view) != null) {
            val height = event.height
            if (height > 0) {
                val lp = findViewById<View>(R2.id.preview_view).layoutParams as FrameLayout.LayoutParams
                lp.height = event.height
                lp.width = event.width
                findViewById<View>(R2.id.preview_view).layoutParams = lp
            }
        }
    }

    override fun onDestroy() {
        QrDecodeManager.release()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Request code 3 is the only result here that reopens the camera. Every other code only
        // goes to the superclass.
        if (requestCode == 3) {
            CameraManager.getInstance().reopen()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(loginEvent: LoginEvent?) {
        if (loginEvent == null) {
            return
        }
        // Replays the stored resultString only for a successful login (result code 0) with
        // fromPage 1. The login route opened from onScanResult passes EXTRA_ATTENTION_PAGE 1.
        if (loginEvent.resultCode == 0 && loginEvent.fromPage == 1) {
            onScanResult(resultString)
        }
    }

    /**
     * 处理二维码结果
     */
    override fun onScanResult(resultString: String?) {
        // A null or empty result is logged and dropped, and it does not overwrite resultString.
        if (TextUtils.isEmpty(resultString)) {
            Logger.logError(TAG, "handleDecode-> resultString is null")
            return
        }
        Logger.logError(TAG, "resultString = $resultString")

        this.resultString = resultString

        var text = resultString!!
        // When QRCodeParser reports the text as parsed, its parsedText replaces the raw text for
        // every later step. Otherwise the raw string is used.
        val qRCodeHiData = QRCodeParser.parse(text)
        if (qRCodeHiData != null && qRCodeHiData.isParsed) {
            text = qRCodeHiData.parsedText
        }
        val qRCodeDispatcher =
            DispatcherRepository.getInstance().dispatch(text)
        // A dispatcher whose login state matches runs and ends processing, passing
        // isReturnAfterSuccess. On a mismatch while logged out, the login page opens. On a
        // mismatch while logged in, processing falls through to the LAN check below.
        if (qRCodeDispatcher != null) {
            if (qRCodeDispatcher.isLoginStateMatched(AccountConfig.getLoginState())) {
                qRCodeDispatcher.execute(this, isReturnAfterSuccess)
                return
            } else if (!AccountConfig.isLoggedIn()) {
                ARouter.getInstance().build("/account/login")
                    .withBoolean("com.videogo.EXTRA_COLSE_SELF", true)
                    .withInt("com.videogo.EXTRA_ATTENTION_PAGE", 1)
                    .navigation(this)
                return
            }
        }
        // When MobileUtility returns one or more devices for the text, the list goes to
        // ScanResultActivity as a Serializable extra and this screen finishes. An empty or null
        // list goes on to decoding.
        val deviceList = MobileUtility.getInstance().getDeviceList(text)
        val localDeviceQRCodeInfoList =
            LocalDeviceQRCodeInfo.switchToLocalDeviceQRCodeInfos(deviceList)
        if (localDeviceQRCodeInfoList != null && localDeviceQRCodeInfoList.size > 0) {
            // 这里是局域网接入码扫描
            val intent = Intent(this, ScanResultActivity::class.java)
            intent.putExtra("scanlist", localDeviceQRCodeInfoList as Serializable)
            startActivity(intent)
            finish()
            return
        }
        // Decoding is asynchronous. handleQrResult gets whatever QrCodeResult the callback gives,
        // which keeps this activity as the target.
        QrDecodeManager.decode(text, object : DecodeCallback {
            override fun onResult(result: QrCodeResult) {
                handleQrResult(this@QrCodeCaptureActivity, result)
            }
        })
    }

    override fun onClick(view: View) {
        val id = view.id
        // Only two ids are handled: flash_switch and tv_add_remote_ctrl. Any other view is
        // ignored.
        if (id != R2.id.flash_switch) {
            if (id == R2.id.tv_add_remote_ctrl) {
                // For an AXIOM_HYBRID hub model the link calls clearAllAlarms. Every other model
                // calls refreshAlarmList.
                if (DeviceModel.AXIOM_HYBRID == AxiomHubDataManager.getInstance().deviceModel) {
                    (ARouter.getInstance().navigation(AlarmHostService::class.java) as AlarmHostService)
                        .clearAllAlarms(this)
                    return
                }
                (ARouter.getInstance().navigation(AlarmHostService::class.java) as AlarmHostService).refreshAlarmList(
                    this
                )
            }
        } else if (findViewById<CheckBox>(R2.id.flash_switch) != null && findViewById<CheckBox>(
                R2.id.flash_switch
            ).isChecked
        ) {
            // Here the checkbox is toggled and CameraManager is called directly. Changing the
            // checked state also raises FlashCheckListener.
            findViewById<CheckBox?>(R2.id.flash_switch)?.isChecked = false
            CameraManager.getInstance().closeFlash()
        } else {
            findViewById<CheckBox?>(R2.id.flash_switch)?.isChecked = true
            CameraManager.getInstance().openFlash()
        }
    }

    /**
     * Returns false every time, whatever the intent flags are.
     */
    override fun isNeedRequestPermission(): Boolean {
        return false
    }

}
