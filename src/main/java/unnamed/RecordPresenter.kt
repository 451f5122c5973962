/*
 * After the base record handling, forwards record-ready and record-error events for playSource to
 * the page controller, if one is set.
 */
package unnamed

class RecordPresenter(playbackContext: PlaybackContext) : RecordController(playbackContext) {
    override fun notifyRecordReady() {
        super.notifyRecordReady()
        pageController?.onRecordReady(playSource)
    }

    override fun notifyRecordError() {
        super.notifyRecordError()
        pageController?.onRecordError(playSource)
    }
}
