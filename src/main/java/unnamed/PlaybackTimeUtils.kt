package unnamed

/** Times of the recorded playback pages. */
object PlaybackTimeUtils {

    /** The download page's part of a recording begins 10 s before the moment played. */
    fun getStartTime(playbackTime: Long) = playbackTime - 10 * 1000L
}
