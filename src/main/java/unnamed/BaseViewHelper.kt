/*
 * Implements the shared view callbacks for a screen: one waiting dialog at a time, toasts, and
 * presenters attached as observers to an optional lifecycle.
 */
package unnamed

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.content.Context
import com.videogo.app.BaseContract
import com.videogo.constant.Constant
import com.videogo.util.Utils

class BaseViewHelper(private val context: Context, private val lifecycle: Lifecycle?) : BaseContract.View {

    val debugMode = Constant.DEBUG

    private val presenters = mutableListOf<BaseContract.Presenter>()

    private var waitingDialog: LoadingDialog? = null

    fun registerPresenter(presenter: BaseContract.Presenter) {
        presenters.add(presenter)
        // Each presenter must also implement LifecycleObserver or this cast throws; with a null
        // lifecycle it is only kept in the list.
        lifecycle?.addObserver(presenter as LifecycleObserver)
    }

    override fun showWaitingDialog() {
        showWaitingDialog(null)
    }

    fun showWaitingDialog(text: String?) {
        // Dismissing first keeps at most one dialog open.
        dismissWaitingDialog()
        waitingDialog = LoadingDialog(context)
        waitingDialog?.apply {
            setCancelable(false)
            setText(text)
            show()
        }
    }


    override fun dismissWaitingDialog() {
        if (waitingDialog != null) {
            // The dialog is dismissed only when the context is an Activity that is not finishing;
            // otherwise only the reference is dropped.
            if (context is Activity) {
                if (!context.isFinishing) {
                    waitingDialog?.dismiss()
                }
            }
        }
        waitingDialog = null
    }

    override fun showToast(content: String) {
        Utils.showToast(context, content)
    }

    fun showToast(resId: Int) {
        Utils.showToast(context, resId)
    }

    fun removePresenters() {
        // Observers are removed but the list itself is kept.
        presenters.forEach { lifecycle?.removeObserver(it as LifecycleObserver) }
    }
}
