package unnamed

/** A component whose view keeps its place over the video while the screen lies landscape. */
interface OrientationLockable {
    val isOrientationLocked: Boolean
}
