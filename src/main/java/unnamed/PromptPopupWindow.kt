/*
 * Shows a wrap-content prompt near an anchor view after a 250 ms delay and reports show, confirm
 * and dismiss to an optional PromptListener. The prompt is inflated from a layout with one text
 * view. Callers set anchorView, autoShow and listener, set the text through the chainable
 * setPromptText, then call showNearAnchor.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.videogo.util.Utils

/**
 * 提示窗口
 *
 * 延时显示在锚点视图附近
 */
class PromptPopupWindow(context: Context) : PopupWindow(context) {

    val context: Context
    private var promptText: TextView? = null
    @JvmField
    var autoShow: Boolean = true
    @JvmField
    var anchorView: View? = null
    @JvmField
    var listener: PromptListener? = null

    init {
        this.context = context

        // A background is set so that outside touches, enabled below, dismiss the window.
        setBackgroundDrawable(BitmapDrawable())
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true

        val view = LayoutInflater.from(this.context)
            .inflate(PlaybackR.layout.playback_prompt_layout, null)
        promptText = view.findViewById(PlaybackR.id.prompt_text)
        contentView = view

        // Tapping the prompt dismisses it first, so listeners get onDismiss before onConfirm.
        view.setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
    }

    fun showNearAnchor() {
        // When prompting is off or the anchor is missing or hidden, nothing shows but onShow still
        // fires; when the window is already showing, nothing happens.
        if (autoShow && anchorView != null && anchorView?.visibility == View.VISIBLE) {
            if (!isShowing) {
                anchorView?.postDelayed({
                    val location = IntArray(2)
                    anchorView?.getLocationOnScreen(location)

                    // The top-left corner sits 20 dp left of and 60 dp above the anchor's centre:
                    // an anchor at (100, 400), 200 by 80 px, at density 2 gives (160, 320).
                    val xOffset = location[0] + anchorView!!.width / 2 - Utils.dip2px(context, 20f)
                    val yOffset = location[1] + anchorView!!.height / 2 - Utils.dip2px(context, 60f)

                    // If the anchor has left its window during the wait, nothing shows and onShow
                    // is not sent.
                    if (anchorView?.windowToken != null && anchorView!!.applicationWindowToken != null) {
                        showAtLocation(anchorView, Gravity.TOP or Gravity.START, xOffset, yOffset)
                        listener?.onShow()
                    }
                }, 250)
            }
        } else listener?.onShow()
    }

    fun setPromptText(text: String): PromptPopupWindow {
        promptText?.text = text
        return this
    }

    /**
     * Listeners get onDismiss before the window closes.
     */
    override fun dismiss() {
        listener?.onDismiss()
        super.dismiss()
    }

    interface PromptListener {
        fun onShow()
        fun onConfirm()
        fun onDismiss()
    }
}
