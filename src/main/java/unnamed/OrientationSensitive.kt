package unnamed

/** A component whose controls a tap shows or hides, in the orientations it is enabled in. */
interface OrientationSensitive {
    fun isLandscapeEnabled(): Boolean
    fun isPortraitEnabled(): Boolean
}
