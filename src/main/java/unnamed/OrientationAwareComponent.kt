package unnamed

/** A component with a view on the page that shows or hides with the screen's orientation. */
interface OrientationAwareComponent {
    /** Hidden for now, to be shown again on the next layout. */
    val isPending: Boolean

    fun show()
    fun hide()
    fun shouldShowLandscape(): Boolean
    fun shouldShowPortrait(): Boolean
    fun shouldShowOnStart(): Boolean
    fun needsUpdate(): Boolean

    companion object {
        fun show(c: OrientationAwareComponent) = c.show()
        fun hide(c: OrientationAwareComponent) = c.hide()

        /** In landscape the view shows over the video. */
        fun applyLandscape(c: OrientationAwareComponent) = c.show()
        fun releaseLandscape(c: OrientationAwareComponent) = c.hide()
    }
}
