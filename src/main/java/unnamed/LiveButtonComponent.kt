/*
 * Base for live-page components that have one button. The page gets the button from createButton,
 * and a click goes to onClick. refresh then rebuilds the button's visibility, text, enabled state
 * and selected state from the subclass's overrides. Refresh runs after the button is created,
 * after each click, and on each show or hide.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.Button
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.playui.common.PlayStatus

/**
 * A component with one button on the page's operation bar: shown while [isVisibleFor] the page's
 * channel, enabled while [isButtonEnabled], marked while [isButtonSelected].
 */
abstract class LiveButtonComponent(fragment: LivePlayFragment, private val buttonId: Int) :
    LiveComponentBase(fragment), OperationButtonHost, OperateBarComponent, OperationButton {

    /**
     * Null until createButton runs; until then refresh does nothing.
     */
    protected var button: Button? = null

    /** The button's word as the component now is. */
    protected abstract fun buttonText(): Int

    protected abstract fun onClick(state: ChannelConfig?)

    /**
     * By default the button needs a channel to act on.
     */
    protected open fun isButtonEnabled(): Boolean = state != null

    protected open fun isButtonSelected(): Boolean = false

    /** Whether the selected window plays. */
    protected val isPlaying: Boolean
        get() = playView?.status == PlayStatus.PLAYING

    override fun getOperationButton(): OperationButton = this

    override fun getOperationButtons(): OperationButton = this

    override fun getButtonCount() = 1

    override fun getButtonId(index: Int) = buttonId

    /**
     * The index is ignored because there is only one button. The button is kept so that refresh
     * can update it.
     */
    override fun createButton(context: Context, index: Int): View = Button(context).also {
        it.id = buttonId
        it.isAllCaps = false
        button = it
        refresh()
    }

    override fun onButtonClick(index: Int, view: View, state: ChannelConfig?) {
        onClick(state)
        // Refreshing right after the action shows its effect at once, such as the play/stop word
        // flipping.
        refresh()
    }

    override fun refresh() {
        button?.let {
            // Visibility uses the component's own state field, not the state argument of onShow or
            // onHide.
            it.visibility = if (isVisibleFor(state)) View.VISIBLE else View.GONE
            it.setText(buttonText())
            it.isEnabled = isButtonEnabled()
            it.isSelected = isButtonSelected()
        }
    }

    override fun onShow(state: ChannelConfig?) = refresh()

    override fun onHide(state: ChannelConfig?) = refresh()
}
