/*
 * Events that `ZoomController` sends to each registered callback.
 */
package unnamed

interface ZoomControllerCallback : ControllerCallback {

    fun notifyZoomStart()

    fun notifyZoomStop()

    fun notifyZoomChanged(scaleFactor: Float, pivotX: Float, pivotY: Float)
    fun notifyPanChanged(dx: Float, dy: Float)

    fun notifyZoomReady()

}
