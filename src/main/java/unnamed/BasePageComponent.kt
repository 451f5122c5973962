package unnamed

import android.content.res.Configuration
import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.playview.PlayView
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.hikvision.hikconnect.playui.common.source.PlaySource

/**
 * The page-side part of a play component: for each play window attached to the page it creates the
 * window's PlayComponent (added to the window's controller) and its overlay view, shows them while
 * the page is started, and follows the selected source's component.
 */
abstract class BasePageComponent(open val fragment: PlayFragment) {
    abstract val key: ComponentKey

    abstract val displayType: DisplayType

    /** The page's components, this one included. */
    var siblings: List<BasePageComponent> = emptyList()

    /** The source the page has selected; its window's component is [component]. */
    var playSource: PlaySource? = null

    /** Each attached window's component. */
    val controllerMap = LinkedHashMap<PlayView, PlayComponent>()

    private val playViews = HashMap<PlayView, ComponentPlayView>()

    /** Windows attached before the page started; their components are shown on start. */
    val pending = ArrayList<PlayView>()

    var pendingAction: Runnable? = null

    private var started = false

    var component: PlayComponent? = null
        private set

    private var changeListener: Listener<PlayComponent>? = null

    abstract class Listener<T> {
        abstract fun onChanged(oldComponent: T?, newComponent: T?)
    }

    fun setChangeListener(listener: Listener<PlayComponent>?) {
        changeListener = listener
    }

    fun setController(controller: PlayComponent?) {
        val old = component
        component = controller
        if (old != controller) {
            changeListener?.onChanged(old, controller)
        }
    }

    fun isReady(): Boolean = component?.isPlaying ?: false

    open fun onUpdateOSD(source: PlaySource?) {
        updateComponents(source)
    }

    protected open fun createComponent(playbackContext: PlaybackContext): PlayComponent? = null

    protected open fun createPortraitPlayView(playView: PlayView): ComponentPlayView? = null

    protected open fun createLandscapePlayView(playView: PlayView): ComponentPlayView? = null

    open fun onViewAttached(view: PlayView) {
        val controller = view.playController ?: return
        val component = createComponent(controller)
        if (component != null) {
            component.pageController = this
            controller.addComponent(component)
            controllerMap[view] = component
            if (view.playSource == playSource) {
                setController(component)
            }
        }
        addPlayView(view)
        pending.add(view)
        // Shown once every component of the page holds the window, so each finds its siblings.
        if (started) {
            pendingAction = Runnable { showPending() }
        }
    }

    open fun onViewDetached(view: PlayView) {
        pending.remove(view)
        removePlayView(view)
        val component = controllerMap.remove(view) ?: return
        component.onHide()
        component.clearListener()
        view.playController?.removeComponent(component)
        if (this.component == component) {
            setController(null)
        }
    }

    open fun start() {
        started = true
        bindScrollListener()
        showPending()
    }

    /** Hears the page's list of windows while the page is started. */
    protected open fun bindScrollListener() {}

    protected open fun unbindScrollListener() {}

    private fun showPending() {
        pendingAction = null
        pending.forEach { controllerMap[it]?.onShow() }
        pending.clear()
    }

    open fun stop() {
        started = false
        unbindScrollListener()
        controllerMap.forEach { (view, component) ->
            component.onHide()
            pending.add(view)
        }
    }

    open fun onConfigurationChanged(configuration: Configuration) {
        // The overlays follow the orientation.
        playViews.keys.toList().forEach {
            removePlayView(it)
            addPlayView(it)
        }
    }

    /** Shows the overlay of the window playing [source] again (all windows when null) and refreshes it. */
    fun updateComponents(source: PlaySource? = null) {
        controllerMap.keys.filter { source == null || it.playSource == source }.forEach { view ->
            if (playViews[view] == null) {
                addPlayView(view)
            }
            playViews[view]?.updateCaptureView()
        }
    }

    /** Takes the overlay off the window playing [source]; the next update shows it again. */
    fun removePlayView(source: PlaySource?) {
        playViews.keys.filter { it.playSource == source }.forEach { removePlayView(it) }
    }

    fun onCaptureClicked(source: PlaySource?) {
        removePlayView(source)
    }

    open fun onRecordReady(source: PlaySource?) {
        updateComponents(source)
    }

    open fun onRecordError(source: PlaySource?) {
        updateComponents(source)
    }

    private fun addPlayView(view: PlayView) {
        val landscape = fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val playView = (if (landscape) createLandscapePlayView(view) else createPortraitPlayView(view)) ?: return
        playView.component = this
        playViews[view] = playView
        view.addComponent(playView)
        view.playController?.addListener(playView)
    }

    private fun removePlayView(view: PlayView) {
        val playView = playViews.remove(view) ?: return
        view.playController?.removeListener(playView)
        playView.detach()
        view.removeComponent(playView)
    }
}
