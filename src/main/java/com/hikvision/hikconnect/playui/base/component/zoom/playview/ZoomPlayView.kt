/*
 * Turns pinch and drag gestures on the window into calls on the window's ZoomController. The scale
 * detector multiplies the controller's scale, single-finger moves pan the picture only while the
 * scale is above 1, and size changes keep the controller's view size current. With no zoom
 * controller on the window, every touch is declined.
 */
package com.hikvision.hikconnect.playui.base.component.zoom.playview

import android.view.MotionEvent
import android.view.ScaleGestureDetector
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.playview.PlayView
import unnamed.ZoomController

/** Pinching the window zooms the picture around the fingers; dragging a zoomed picture pans it. */
class ZoomPlayView(playView: PlayView) : ComponentPlayView(playView) {

    override val controller: ZoomController?
        get() = super.controller as ZoomController?

    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Without a controller, the scale step is not consumed.
            val controller = controller ?: return false
            // The detector's factor is relative to the previous event, so it multiplies; for
            // example, a scale of 2.0 with a factor of 1.1 asks for 2.2 around the focus point.
            controller.zoomTo(controller.scale * detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        controller?.setViewSize(w, h)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val controller = controller ?: return false
        scaleDetector.onTouchEvent(event)
        // Panning needs exactly one finger and a zoomed picture; with two fingers only the scale
        // detector acts.
        if (event.actionMasked == MotionEvent.ACTION_MOVE && event.pointerCount == 1 && controller.scale > 1f) {
            controller.panBy(event.x - lastX, event.y - lastY)
        }
        // The last position is updated on every event, DOWN included, so the first move pans from
        // the touch point rather than from where the previous gesture ended.
        lastX = event.x
        lastY = event.y
        // DOWN is always consumed so the rest of the gesture is delivered here; an unzoomed
        // single-finger move returns false.
        return event.actionMasked == MotionEvent.ACTION_DOWN || controller.scale > 1f || event.pointerCount > 1
    }
}
