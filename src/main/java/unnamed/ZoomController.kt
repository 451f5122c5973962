/*
 * Base for zoom components. `zoomTo` clamps the requested scale to 1–8, calls the subclass's
 * `applyZoom`, and then tells the registered `ZoomControllerCallback`s. `panBy` and `resetZoom`
 * follow the same apply-then-notify pattern. The zoom is reset whenever `onComponentAdded` fires
 * and before `RecordController` starts recording. `onShow` also forwards playback start and stop
 * as zoom start and stop events.
 */
package unnamed

import android.os.Message

abstract class ZoomController(playbackContext: PlaybackContext) : PlayComponent(playbackContext), ZoomControllerCallback {

    companion object {
        /**
         * Upper limit of the scale range; the lower limit of 1 is fixed in `zoomTo`.
         */
        private const val MAX_ZOOM = 8f
    }

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    /**
     * Only `zoomTo` and `resetZoom` change it within this class. Subclasses may also set it.
     */
    var scale = 1f
        protected set

    open fun setViewSize(viewWidth: Int, viewHeight: Int) {
        this.viewWidth = viewWidth
        this.viewHeight = viewHeight
    }

    fun zoomTo(scaleFactor: Float, pivotX: Float, pivotY: Float) {
        // Example: 12 becomes 8, and 0.5 becomes 1.
        val s = Math.max(1f, Math.min(scaleFactor, MAX_ZOOM))
        applyZoom(s, pivotX, pivotY)
        notifyZoomChanged(s, pivotX, pivotY)
        // Updated after the notifications, so during them `scale` still holds the previous value.
        scale = s
    }

    fun panBy(dx: Float, dy: Float) {
        applyPan(dx, dy)
        // Does not change `scale`.
        notifyPanChanged(dx, dy)
    }

    fun resetZoom() {
        applyReset()
        notifyZoomReady()
        // As in `zoomTo`, `scale` changes only after the callbacks have run.
        scale = 1f
    }

    public final override fun onShow() {
        super.onShow()
        setListener(object : PlaybackListener {
            override fun onTimeChanged() {}
            override fun onLoading() {}
            override fun onFileChanged() {}
            override fun onPlayStarted() {
                notifyZoomStart()
            }
            override fun onProgress(progress: Int) {}
            override fun onError(code: Int) {}
            override fun onStopped() {
                notifyZoomStop()
            }
            override fun onEncryptChanged(encrypted: Boolean, decrypted: Boolean) {}
        })
    }

    abstract fun applyZoom(scale: Float, pivotX: Float, pivotY: Float)

    abstract fun applyPan(dx: Float, dy: Float)

    abstract fun applyReset()

    public override final fun notifyZoomStart() {
        callbacks.forEach { (it as ZoomControllerCallback).notifyZoomStart() }
    }

    public override final fun notifyZoomStop() {
        callbacks.forEach { (it as ZoomControllerCallback).notifyZoomStop() }
    }

    public override final fun notifyZoomChanged(scaleFactor: Float, pivotX: Float, pivotY: Float) {
        callbacks.forEach { (it as ZoomControllerCallback).notifyZoomChanged(scaleFactor, pivotX, pivotY) }
    }

    public override final fun notifyPanChanged(dx: Float, dy: Float) {
        callbacks.forEach { (it as ZoomControllerCallback).notifyPanChanged(dx, dy) }
    }

    public override final fun notifyZoomReady() {
        callbacks.forEach { (it as ZoomControllerCallback).notifyZoomReady() }
    }

    public override final fun onComponentAdded(component: PlayComponent) {
        super.onComponentAdded(component)
        // Any added component clears the current zoom.
        resetZoom()
    }

    public final override fun handleMessage(what: Int, message: Message) = false

}
