/*
 * Turns raw touches on a view into drag and pinch-zoom callbacks. It tracks one pointer's last
 * position; with exactly two pointers whose distance exceeds the touch slop, a zoom starts, and
 * each move then reports the scale against the starting distance about the midpoint. Otherwise,
 * once the tracked pointer moves past the slop on either axis, a drag starts and each move reports
 * the step since the last one. Starting either gesture asks the parent to stop intercepting. Every
 * event is consumed, and the flags are reset on up or cancel, so each new gesture must cross the
 * slop again.
 */
package unnamed

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

abstract class TouchGestureListener(context: Context) : View.OnTouchListener {
    companion object {
        private val tag = TouchGestureListener::class.simpleName
    }

    /**
     * Last known position of the tracked pointer, in view coordinates.
     */
    private var x = 0f
    private var y = 0f
    /**
     * Finger distance when the current zoom began; onZoom scales are relative to it.
     */
    private var baseDistance = 0f

    private var pointerId = 0

    private val viewConfig: ViewConfiguration
    /**
     * Slop in pixels, already scaled for screen density.
     */
    private val touchSlop: Int

    private var dragging = false
    private var zooming = false

    protected lateinit var view: View

    init {
        viewConfig = ViewConfiguration.get(context)
        touchSlop = viewConfig.scaledTouchSlop
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Set on each event; subclasses reading view before the first touch hit an uninitialized
        // lateinit.
        view = v
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pointerId = event.getPointerId(0)
                x = event.x
                y = event.y

                event.x
                event.y
            }

            // The newly pressed finger becomes the tracked one, so drags follow it.
            MotionEvent.ACTION_POINTER_DOWN -> {
                val upIndex = event.actionIndex
                x = event.getX(upIndex)
                y = event.getY(upIndex)
                pointerId = event.getPointerId(upIndex)
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // Lifting any finger ends the zoom; a new one needs the slop check again.
                zooming = false
                // Same index as actionIndex, taken from the packed action bits.
                val upIndex = event.action and MotionEvent.ACTION_POINTER_INDEX_MASK shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
                val upPointerId = event.getPointerId(upIndex)
                // If the tracked finger lifts, tracking moves to index 1 or 0; otherwise the
                // tracked finger's position is refreshed so the next move does not jump.
                if (upPointerId == pointerId) {
                    val nextIndex = if (upIndex == 0) 1 else 0
                    x = event.getX(nextIndex)
                    y = event.getY(nextIndex)
                    pointerId = event.getPointerId(nextIndex)
                } else {
                    val nextIndex = event.findPointerIndex(pointerId)
                    if (nextIndex != -1) {
                        x = event.getX(nextIndex)
                        y = event.getY(nextIndex)
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val currentIndex = event.findPointerIndex(pointerId)
                // A pointer missing from this event is logged, and the event is consumed with no
                // callback.
                if (currentIndex == -1) {
                    Logger.error(tag, "Invalid pointerId=$pointerId in onTouchEvent")
                    return true
                }

                if (event.pointerCount == 2) {
                    val x0 = event.getX(0)
                    val x1 = event.getX(1)
                    val y0 = event.getY(0)
                    val y1 = event.getY(1)
                    // Straight-line distance, e.g. fingers at (0,0) and (30,40) are 50 apart.
                    val distance = sqrt(
                        (x0 - x1).toDouble().pow(2.0) + (y0 - y1).toDouble()
                            .pow(2.0)
                    ).toFloat()
                    // The test is on finger spacing, not its change. Example: slop 16 and fingers
                    // 50 apart start a zoom with base 50; at 100 apart onZoom gets 2.0.
                    if (!zooming && distance > touchSlop) {
                        view.parent.requestDisallowInterceptTouchEvent(true)
                        zooming = true
                        baseDistance = distance
                        onGestureStart()
                    }

                    if (zooming) {
                        Logger.debug(tag, "distance=$distance baseDistance=$baseDistance")
                        val scale = distance / baseDistance
                        onZoom(scale, (x0 + x1) / 2.0f, (y0 + y1) / 2.0f)
                        // Returning here keeps a zoom move from also dragging.
                        return true
                    }
                }

                val oldX = x
                val oldY = y
                val newX = event.getX(currentIndex)
                val newY = event.getY(currentIndex)

                // Offsets are old minus new, and onDrag gets them negated, so positive means right
                // or down.
                var offsetX = oldX - newX
                var offsetY = oldY - newY

                if (!dragging && (abs(offsetX) > touchSlop || abs(offsetY) > touchSlop)) {
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    dragging = true
                    // Leave the slop distance out of the first drag step
                    if (abs(offsetX) > touchSlop) {
                        // Example: slop 16 and a move from x 100 to 130 gives offset -30, cut to
                        // -14, so onDrag receives 14.
                        offsetX = if (offsetX > 0.0f) offsetX - touchSlop else offsetX + touchSlop
                    }

                    if (abs(offsetY) > touchSlop) {
                        offsetY = if (offsetY > 0.0f) offsetY - touchSlop else offsetY + touchSlop
                    }
                }

                // The position only advances while dragging, so before that the offset is measured
                // from the press point.
                if (dragging) {
                    x = newX
                    y = newY
                    onDrag(-offsetX, -offsetY)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (zooming) {
                    zooming = false
                }

                if (dragging) {
                    dragging = false
                }
            }

            else -> {}
        }

        return true
    }

    /**
     * Receives the pixel step since the previous drag step.
     */
    abstract fun onDrag(offsetX: Float, offsetY: Float)

    /**
     * Scale is relative to the zoom's starting distance; the center is the two fingers' midpoint.
     */
    abstract fun onZoom(scale: Float, centerX: Float, centerY: Float)

    /**
     * Called once each time a zoom starts; drags do not call it.
     */
    abstract fun onGestureStart()
}
