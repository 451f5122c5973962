/*
 * Zoom controller with empty zoom, pan and reset steps; base-class notifications still run.
 */
package unnamed

class NoZoomController(playbackContext: PlaybackContext) : ZoomController(playbackContext) {

    final override fun applyZoom(scale: Float, x: Float, y: Float) {}
    final override fun applyPan(dx: Float, dy: Float) {}
    final override fun applyReset() {}

}
