/*
 * Zooms and pans playback by choosing the part of the view to show. `mBaseRect` is the full view,
 * and `mDisplayRect` is the scaled rectangle mapped onto it. After each zoom or pan, the display
 * rectangle is clamped so it still covers the whole view. The base and display rectangles are then
 * sent to `setDisplayRegionTask`, and a reset sends false with nulls instead.
 */
package unnamed

import android.graphics.RectF

class RegionZoomController(playbackContext: PlaybackContext) : ZoomController(playbackContext) {

    /**
     * Matches the view bounds set in `setViewSize`.
     */
    private val mBaseRect = RectF()
    /**
     * Kept at least as large as `mBaseRect` and always clamped to cover it.
     */
    private val mDisplayRect = RectF()

    override fun setViewSize(viewWidth: Int, viewHeight: Int) {
        super.setViewSize(viewWidth, viewHeight)
        mBaseRect.set(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        // A new view size drops any current zoom region.
        mDisplayRect.set(mBaseRect)
    }

    /**
     * `scale` is absolute relative to the base size, not a step. The pivot's fraction across the
     * display rectangle is kept, so the point under the pivot stays put. Example: base and display
     * 0..100, scale 2, x = 50 gives pdx = 0.5 and a new width of 200. Then left = 0 − 0.5 × 100 =
     * −50, so the display becomes −50..150.
     */
    public override fun applyZoom(scale: Float, x: Float, y: Float) {
        val newWidth = mBaseRect.width() * scale
        val newHeight = mBaseRect.height() * scale
        val pdx = (x - mDisplayRect.left) / mDisplayRect.width()
        val pdy = (y - mDisplayRect.top) / mDisplayRect.height()
        val left = mDisplayRect.left - pdx * (newWidth - mDisplayRect.width())
        val top = mDisplayRect.top - pdy * (newHeight - mDisplayRect.height())

        mDisplayRect.set(left, top, left + newWidth, top + newHeight)
        clampRect(mBaseRect, mDisplayRect)
        playbackHelper.setDisplayRegionTask(playbackManager, true, mBaseRect, mDisplayRect)
    }

    public override fun applyPan(dx: Float, dy: Float) {
        // Moves all four edges by the same amount, which keeps the size unchanged. The clamp then
        // stops the pan at the edges.
        mDisplayRect.set(
                mDisplayRect.left + dx,
                mDisplayRect.top + dy,
                mDisplayRect.right + dx,
                mDisplayRect.bottom + dy
        )
        clampRect(mBaseRect, mDisplayRect)
        playbackHelper.setDisplayRegionTask(playbackManager, true, mBaseRect, mDisplayRect)
    }

    public override fun applyReset() {
        // Restores the display rectangle locally, and the false-and-null call turns region display
        // off in the player.
        mDisplayRect.set(mBaseRect)
        playbackHelper.setDisplayRegionTask(playbackManager, false, null, null)
    }

    companion object {

        // Moves subject so that it keeps covering base.
        private fun clampRect(base: RectF, subject: RectF) {
            // Example with base 0..100: a subject of −150..50 (width 200) keeps left = −150, but
            // its right edge of 50 is below 100, so the subject becomes −100..100. A subject of
            // 10..210 has left forced to 0 and becomes 0..200.
            val left = if (subject.left > base.left) base.left else subject.left
            val top = if (subject.top > base.top) base.top else subject.top
            val right = left + subject.width()
            val bottom = top + subject.height()

            subject.set(
                    if (right < base.right) base.right - subject.width() else left,
                    if (bottom < base.bottom) base.bottom - subject.height() else top,
                    if (right < base.right) base.right else right,
                    if (bottom < base.bottom) base.bottom else bottom
            )
        }

    }

}
