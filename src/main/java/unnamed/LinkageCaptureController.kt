/*
 * Runs the base capture handling, then has the page controller, if present, refresh components.
 */
package unnamed

class LinkageCaptureController(playbackContext: PlaybackContext) : CaptureComponent(playbackContext) {
    override fun onCaptured(path: String) {
        super.onCaptured(path)
        (pageController as PageController?)?.updateComponents(playSource)
    }
}
