package unnamed

import android.content.Context
import android.view.View

/**
 * A component's buttons on a live page's operation bar. The main page adds each button under
 * [getButtonId]; the door station page puts it in place of the view [getViewId] names.
 */
interface OperationButton {
    fun getButtonCount(): Int
    fun createButton(context: Context, index: Int): View
    fun getButtonId(index: Int): Int
    fun onButtonClick(index: Int, view: View, state: ChannelConfig?)

    /** Shows the buttons as the component now is. */
    fun refresh()

    fun getCount() = getButtonCount()
    fun getViewId(index: Int) = getButtonId(index)
    fun finishLayout() = refresh()
}
