/*
 * On attach, the window's current texture goes to its live controller, and a listener passes each
 * new texture on and clears the surface when a texture is destroyed. Detach removes that listener
 * and the touch handler. The zoom state lives in the attach closure: base is the window, shown is
 * the picture's rectangle in window coordinates, and zoomed is the player that rectangle belongs
 * to.
 */
package unnamed

import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.view.ScaleGestureDetector
import android.view.TextureView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.oblatix.ezplayer.realplay.RealPlayerManager

/**
 * Gives each window's video surface to the window's player, as the surface comes and goes, and
 * zooms its picture with two fingers (up to four times, about the point between them); each play
 * starts from the whole picture.
 */
class VideoSurfaceComponent(fragment: LivePlayFragment) : LiveComponentBase(fragment) {

    override val isAutoStart: Boolean
        get() = true

    override fun onViewAttached(view: LivePlayView) {
        val texture = view.playView ?: return
        view.liveController?.setSurface(texture.surfaceTexture)
        texture.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                view.liveController?.setSurface(surface)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                view.liveController?.setSurface(null)
                // Returning true lets the TextureView release the texture once the player has been
                // given null.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
        val base = RectF()
        val shown = RectF()
        var zoomed: RealPlayerManager? = null
        val pinch = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                base.set(0f, 0f, texture.width.toFloat(), texture.height.toFloat())
                // A new play starts from the whole picture.
                if (zoomed !== view.liveController?.player) shown.setEmpty()
                zoomed = view.liveController?.player
                if (shown.isEmpty) shown.set(base)
                // The step multiplies the current zoom and is kept within 1 to 4. With shown 2160
                // wide on a 1080 window, factor 1.5 gives 3, while factor 3 would give 6 and stops
                // at 4.
                val scale = Math.max(1f, Math.min(4f, shown.width() / base.width() * detector.scaleFactor))
                // The focus stays over the same picture point. Starting from the whole 1080
                // picture with focus 540 and scale 2, left = 540 - 540×2 = -540.
                val left = detector.focusX - (detector.focusX - shown.left) * scale * base.width() / shown.width()
                val top = detector.focusY - (detector.focusY - shown.top) * scale * base.height() / shown.height()
                shown.set(left, top, left + base.width() * scale, top + base.height() * scale)
                // The picture keeps covering the window.
                shown.offset(Math.max(0f, base.right - shown.right) - Math.max(0f, shown.left - base.left),
                    Math.max(0f, base.bottom - shown.bottom) - Math.max(0f, shown.top - base.top))
                view.liveController?.player?.setDisplayRegion(scale > 1f, base, shown)
                return true
            }
        })
        texture.setOnTouchListener { _, event ->
            pinch.onTouchEvent(event)
            // Only touches with more than one finger are consumed, so single-finger touches still
            // reach the view's own handling.
            event.pointerCount > 1
        }
    }

    override fun onViewDetached(view: LivePlayView) {
        view.playView?.surfaceTextureListener = null
        view.playView?.setOnTouchListener(null)
        view.liveController?.setSurface(null)
    }
}
