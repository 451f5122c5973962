/*
 * Wraps fingerprint authentication in dialogs. registerCallback passes a FingerprintAuthCallback
 * to FingerprintSupport.authenticate, which then reports progress through the callback's methods.
 * The callback builds a prompt dialog lazily on start and rewrites its text on failure or help. It
 * dismisses the dialog and forgets it on error, success or cancel, so the next start builds a new
 * one. Cancelling the prompt stops authentication through FingerprintSupport.cancelAuthentication.
 * When no fingerprint is enrolled, a separate dialog sends the user to password login or system
 * settings, depending on authType.
 */
package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Vibrator
import android.provider.Settings
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.videogo.arouter.account.IAccountRouterService
import com.videogo.util.Utils

/**
 * 指纹识别结果通知
 *
 */

object FingerprintDialogs {

    /**
     * 注册指纹回调
     */
    @JvmStatic
    fun registerCallback(callback: FingerprintAuthCallback) {
        // FingerprintSupport keeps this callback and calls its on… methods as authentication
        // proceeds.
        FingerprintSupport.authenticate(callback)
    }

    /**
     * Cancel the fingerprint authentication.
     */
    @JvmStatic
    fun cancelAuthentication() {
        FingerprintSupport.cancelAuthentication()
    }

    /**
     * Show the dialog telling that no fingerprint is enrolled.
     */
    internal fun showNoFingerprintDialog(context: Context, authType: Int) {
        // The positive label is password login only when authType is 1; every other value shows
        // the settings label. The listener, however, acts only for 1, 2 and 3.
        AlertDialog.Builder(context)
                .setTitle(ResourceIds4.AlarmTypeNames.cannot_use_fingerprints)
                .setMessage(ResourceIds4.AlarmTypeNames.no_enrolled_fingerprints_tip)
                .setPositiveButton(if (authType == 1) ResourceIds4.AlarmTypeNames.password_login else ResourceIds4.AlarmTypeNames.hc_settings, SettingsDialogClickListener(authType, context))
                .setNegativeButton(ResourceIds4.AlarmTypeNames.hc_public_cancel, LogCancelClickListener)
                .show()
    }

    /**
     * The Fingerprint authentication result callback.
     */
    open class FingerprintAuthCallback internal constructor(context: Context, private val authType: Int) : FingerprintSupport.AuthenticationCallback {

        private val context: Context = context
        /**
         * Fetched once at construction and used only to buzz on a failed match.
         */
        private val vibrator: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        /**
         * A null dialog means the next onAuthenticationStart builds a new prompt; a non-null one
         * is shown again as is.
         */
        private var dialog: Dialog? = null
        /**
         * Not cleared together with dialog, so it keeps pointing at the last prompt's view until a
         * later start replaces it.
         */
        private var dialogTextView: TextView? = null

        override fun onNoEnrolledFingerprints() {
            showNoFingerprintDialog(context, authType)
        }

        override fun onAuthenticationStart() {
            val contentView: View
            // A repeated start before any end event reuses the existing dialog instead of stacking
            // a second one.
            if (dialog == null) {
                dialogTextView = TextView(context)
                dialogTextView!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                dialogTextView!!.compoundDrawablePadding = Utils.dip2px(context, 10f)
                // Resource in the top slot, so the fingerprint image sits above the text.
                dialogTextView!!.setCompoundDrawablesWithIntrinsicBounds(0, ResourceIds4.AlarmCategoryRes.box_fingerprint_image, 0, 0)
                dialogTextView!!.gravity = Gravity.CENTER
                dialogTextView!!.setText(ResourceIds4.AlarmTypeNames.fingerprint_verify_tip)
                dialogTextView!!.setTextColor(context.resources.getColor(ResourceIds4.Colors.c4))
                // getDimension already returns pixels, so the PX unit keeps the size from being
                // scaled a second time.
                dialogTextView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(ResourceIds4.Dimens.f4))
                dialogTextView!!.setPadding(0, Utils.dip2px(context, 25f), 0, Utils.dip2px(context, 25f))
                contentView = dialogTextView!!
                dialog = AlertDialog.Builder(context)
                        .setView(contentView)
                        .setNegativeButton(ResourceIds4.AlarmTypeNames.hc_public_cancel, CancelClickListener)
                        .setOnCancelListener(CancelOnCancelListener)
                        .setCancelable(false)
                        .create()
            }
            dialog!!.show()
        }

        override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
            // Dismissing only while showing avoids acting on a window that is already gone.
            // Nulling the field afterwards forces a fresh dialog on the next start.
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null

            // Error 5: the operation was canceled.
            if (errMsgId != 5) {
                Utils.showToast(context, errString!!.toString())
            }
        }

        override fun onAuthenticationFailed() {
            if (dialogTextView != null) {
                dialogTextView!!.setText(ResourceIds4.AlarmTypeNames.fingerprint_failed)
            }
            // Pattern in ms: wait 100, buzz 300, wait 100, buzz 300. A repeat index of -1 plays it
            // once.
            vibrator.vibrate(longArrayOf(100, 300, 100, 300), -1)
        }

        override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
            if (dialogTextView != null) {
                // The system hint replaces the prompt text; a null helpString leaves the view
                // empty.
                dialogTextView!!.text = helpString
            }
        }

        override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null
        }

        override fun onAuthenticationCancel() {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null
        }

        private object CancelClickListener : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                // cancel() rather than dismiss(), so that the OnCancelListener runs and the scan
                // is stopped.
                di.cancel()
            }
        }

        private object CancelOnCancelListener : DialogInterface.OnCancelListener {
            override fun onCancel(di: DialogInterface) {
                FingerprintSupport.cancelAuthentication()
            }
        }
    }

    /**
     * Opens the password login or the system settings.
     */
    private class SettingsDialogClickListener internal constructor(private val authType: Int, private val mContext: Context) : DialogInterface.OnClickListener {

        override fun onClick(di: DialogInterface, i: Int) {
            when (authType) {
                1 -> {
                    // ARouter resolves the registered implementation of IAccountRouterService and
                    // opens the account page with it.
                    val routerService = ARouter.getInstance().navigation(IAccountRouterService::class.java)
                    routerService.startAccountPage(mContext)
                }
                2, 3 -> {
                    // Logs event 150023 before leaving for the generic system settings screen.
                    OblatixLog.log(AnalyticsEvent(150023))

                    mContext.startActivity(Intent(Settings.ACTION_SETTINGS))
                }
            }
        }
    }

    /**
     * Log cancel click listener.
     */
    private object LogCancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            // Logs event 150022 and then closes the dialog. This dialog has no cancel listener, so
            // closing does nothing more.
            OblatixLog.log(AnalyticsEvent(150022))

            di.cancel()
        }
    }
}
