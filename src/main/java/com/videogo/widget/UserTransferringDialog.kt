/*
 * Non-cancelable, centered dialog fragment that shows transfer progress for the current session
 * and reports the outcome through a Callback. Once the view exists it asks a login service for a
 * percent on an IO thread and handles the answer on the main thread. Below 100 it shows the
 * percent and posts ProgressUpdateTask after 3 s; at 100 or more it goes back to indeterminate and
 * posts HideProgressTask after 1.5 s; on error it posts DismissCallbackTask after 1.5 s. All
 * delayed work goes through one Handler, which onDestroyView clears along with the pending
 * request. Callers open it through the shared LAUNCHER, which sets the callback before show.
 */
package com.videogo.widget

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.ILoginBiz
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ScheduledThreadPoolExecutor
import kotlinx.android.synthetic.main.dialog_user_transferring.*
import unnamed.ResourceIds
import unnamed.UserManager

class UserTransferringDialog : DialogFragment() {

    /**
     * Handler() binds to the looper of the creating thread, and every delayed task is posted here
     * so onDestroyView can drop them all with one call.
     */
    private val handler = Handler()
    private val executor = ScheduledThreadPoolExecutor(1)
    private var disposable: Disposable? = null

    interface Callback {
        fun onSuccess()
        fun onFailure()
    }

    class Launcher internal constructor() {
        fun show(activity: FragmentActivity, callback: Callback) {
            val dialog = UserTransferringDialog()
            dialog.callback = callback
            dialog.show(activity.supportFragmentManager, "show user transferring")
        }
    }

    /**
     * Plain field set by Launcher, so a fragment the system recreates on its own has it null and
     * failures go unreported through the ?. call.
     */
    internal var callback: Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceIds.style.NormalFragmetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title feature must be requested before any content is added, which is why it comes
        // before inflating.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return LayoutInflater.from(context).inflate(ResourceIds.layout.dialog_user_transferring, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bar starts at 0 and spins until the first percent arrives.
        transferring_progress.progress = 0
        transferring_progress.isIndeterminate = true
        requestTransferPercent()
    }

    override fun onStart() {
        super.onStart()
        // Back press and outside touches cannot close the dialog, so closing is left to the posted
        // tasks.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window!!
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        lp.width = Utils.getScreenWidth(context) - Utils.dip2px(context, 50F)
        window.attributes = lp
    }

    private fun requestTransferPercent() {
        // The session id is read on each call, so every poll uses the current session.
        val sessionId = UserManager.getSessionId()
        val biz = BizFactory.create(ILoginBiz::class.java)
        disposable = biz.getTransPercent(sessionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ percent ->
                getExecutor(this).shutdown()
                // Runs on the main thread because of observeOn, so the progress view can be
                // touched here.
                updateProgress(this, percent)
            }, { error ->
                getExecutor(this).shutdown()
                // SDK errors pass their own code; any other failure maps to 99996.
                if (error is VideoGoNetSDKException) {
                    dismissWithError(this, error.errorCode)
                } else dismissWithError(this, 99996)
            })
    }

    private fun updateProgress(dialog: UserTransferringDialog, percent: Int) {
        // Example: 42 sets the bar to 42 and polls again in 3000 ms; 100 or 120 switches to
        // indeterminate and posts HideProgressTask in 1500 ms.
        if (percent >= 100) {
            dialog.transferring_progress.isIndeterminate = true
            dialog.handler.postDelayed(HideProgressTask(dialog), 1500)
        } else {
            dialog.transferring_progress.isIndeterminate = false
            dialog.transferring_progress.progress = percent
            dialog.handler.postDelayed(ProgressUpdateTask(dialog), 3000)
        }
    }

    private fun dismissWithError(dialog: UserTransferringDialog, code: Int) {
        dialog.handler.postDelayed(DismissCallbackTask(dialog, code), 1500)
    }

    override fun onDestroyView() {
        // Disposing first keeps a late result from touching the removed view, and
        // removeCallbacksAndMessages(null) drops every pending task.
        disposable?.dispose()
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    companion object {

        @JvmField
        val LAUNCHER = Launcher()

        private fun getExecutor(dialog: UserTransferringDialog): ScheduledThreadPoolExecutor {
            return dialog.executor
        }

        internal fun requestPercentFrom(dialog: UserTransferringDialog) {
            dialog.requestTransferPercent()
        }
    }
}
