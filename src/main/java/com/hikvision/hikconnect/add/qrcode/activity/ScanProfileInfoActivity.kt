/*
 * Portrait QR scanner that acts only on device-share codes. The scanning comes from
 * BaseQrCodeActivity, which gets its views from getViewfinderView and getPreviewView and reports
 * decoded text through onScanResult. onCreate wires the cancel button, an underlined tips link, a
 * gallery picker and a flash switch. Each of these uses a small nested listener that keeps the
 * activity and forwards to one of its methods. A result that DispatcherRepository resolves to a
 * DeviceShareDispatcher is executed. Any other result shows a toast and restarts the preview so
 * the user can scan again.
 */
package com.hikvision.hikconnect.add.qrcode.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Html
import android.view.SurfaceView
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.add.qrcode.fragment.FindQRCodeTipsDialogFragment
import com.videogo.scan.dispatch.DeviceShareDispatcher
import com.videogo.scan.dispatch.DispatcherRepository
import com.videogo.util.Utils
import com.videogo.widget.TitleBar
import com.zijunlin.Zxing.Demo.view.ViewfinderView
import unnamed.Logger
import unnamed.R2

class ScanProfileInfoActivity : BaseQrCodeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is set before super.onCreate, so the base class's setup already runs in
        // portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R2.layout.activity_scan_profile_info)
        findViewById<TitleBar>(R2.id.title_bar).addLeftButton(
            R2.drawable.common_title_cancel_selector,
            Utils.dip2px(this, 10f),
            CloseClickListener(this)
        )
        // Html.fromHtml turns the <u> wrapper around the localized tip into underlined text.
        findViewById<TextView>(R2.id.tips)?.text =
            Html.fromHtml("<u>${getString(R2.string.capture_guid_tip)}</u>")
        findViewById<TextView>(R2.id.tips).setOnClickListener(TipsClickListener(this))
        findViewById<ImageView>(R2.id.gallery_btn).setOnClickListener(GalleryClickListener(this))
        // The switch is unchecked before its listener is attached, so this reset does not call
        // setFlashlightOn.
        findViewById<CheckBox>(R2.id.flash_switch).isChecked = false
        findViewById<CheckBox>(R2.id.flash_switch).setOnCheckedChangeListener(FlashCheckListener(this))
    }

    /**
     * The base class draws the scan frame on this view.
     */
    override fun getViewfinderView(): ViewfinderView = findViewById(R2.id.viewfinder_view)

    /**
     * The base class renders the camera preview into this surface.
     */
    override fun getPreviewView(): SurfaceView = findViewById(R2.id.preview_view)

    override fun onScanResult(str: String?) {
        val dispatcher = DispatcherRepository.getInstance().dispatch(str)
        // Other dispatcher types fall to the else branch, and a null dispatch result fails this
        // is-check too.
        if (dispatcher is DeviceShareDispatcher) {
            dispatcher.execute(this, true)
        } else {
            showToast(R2.string.serial_number_is_illegal)
            // The preview restarts only after a rejection, so scanning continues without leaving
            // the screen.
            restartPreview()
        }
        // Every result is logged after it has been handled, whichever branch ran.
        Logger.debug("ScanProfileInfoActivity", "$str")
    }

    /**
     * Tells the base class that this screen makes no permission request of its own.
     */
    override fun isNeedRequestPermission(): Boolean = false


    private class CloseClickListener(private val activity: ScanProfileInfoActivity) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            activity.finish()
        }

    }

    private class TipsClickListener(private val activity: ScanProfileInfoActivity) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Builds the type list for the tips dialog, and the dialog is shown under the tag
            // "tips".
            val types = ArrayList<Int>()
            types.add(2)
            FindQRCodeTipsDialogFragment.newInstance(1, types)
                .show(
                    activity.supportFragmentManager, "tips"
                )
        }
    }


    private class GalleryClickListener(private val activity: ScanProfileInfoActivity) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            activity.pickQrImage()
        }
    }

    private class FlashCheckListener(private val activity: ScanProfileInfoActivity) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            // Forwards the checked state, so checking turns the flashlight on and unchecking turns
            // it off.
            activity.setFlashlightOn(isChecked)
        }

    }
}
