/*
 * Shows a bottom-anchored dialog, stretched to the display width, that lists text options above a
 * cancel button. addOptions builds one tappable row per string and reports the tapped row's
 * zero-based index to the listener field. The companion's show wires that listener to dismiss the
 * dialog and forward the index to a Callback. Rows tapped while listener is null do nothing.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.view.Display
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class OptionDialog(private val context: Context) : Dialog(context, R.style.OptionDialog) {
    @JvmField
    var listener: OptionClickListener? = null
    private val display: Display

    interface OptionClickListener {
        fun onOptionClick(dialog: Dialog, pos: Int)
    }

    /** Told which option (its index) was picked from a dialog that [show] opened. */
    interface Callback {
        fun onSelect(which: Int)
    }

    companion object {
        /** Opens a dialog of the options; a pick closes it and goes to the callback. */
        @JvmStatic
        fun show(context: Context, options: Array<String>, callback: Callback): OptionDialog {
            val dialog = OptionDialog(context)
            dialog.addOptions(options.toList())
            dialog.listener = object : OptionClickListener {
                override fun onOptionClick(dialog: Dialog, pos: Int) {
                    dialog.dismiss()
                    callback.onSelect(pos)
                }
            }
            dialog.show()
            return dialog
        }
    }

    init {
        window!!.setGravity(Gravity.BOTTOM)
        setContentView(R.layout.dialog_option_sheet)
        val windowManager = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
        val point = Point()
        display.getSize(point)
        val layoutParams = window!!.attributes
        // Uses the display width in pixels, so the sheet spans the full screen width.
        layoutParams.width = point.x
        window!!.attributes = layoutParams
        findViewById<Button>(R.id.dialog_cancel).setOnClickListener { dismiss() }
    }

    fun addOptions(options: List<String>) {
        val size = options.size
        if (size > 0) {
            // The loop runs over 1..size and subtracts one, so the first option gets index 0; an
            // empty list adds no rows.
            for (i in 1..size) {
                val option = options[i - 1]
                val optionTv = TextView(getContext())
                optionTv.text = option
                optionTv.textSize = 18f
                optionTv.gravity = Gravity.CENTER
                optionTv.setTextColor(Color.parseColor("#2c85f4"))
                optionTv.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (45 * getContext().resources.displayMetrics.density + 0.5f).toInt()
                )
                // Each handler captures its own i, so the position it reports is fixed when the
                // row is built.
                optionTv.setOnClickListener { v ->
                    listener?.onOptionClick(this@OptionDialog, i - 1)
                }
                // Rows are appended, so a second addOptions call adds after the existing rows.
                val listLl = findViewById<LinearLayout>(R.id.listLl)
                listLl!!.addView(optionTv)
            }
        }
    }
}
