/*
 * Capture lifecycle events that a capture component passes on to each registered callback.
 */
package unnamed

interface CaptureCallback : ControllerCallback {
    fun onCaptured(path: String)
    fun onCaptureStart()
    fun onCaptureStop()
    fun onCaptureFail()
}
