package unnamed

import android.os.Message

/**
 * Empty controller which does nothing.
 */
class EmptyComponent(playbackContext: PlaybackContext) : PlayComponent(playbackContext) {

    /**
     * Never consumes a message, leaving every code to other handlers.
     */
    public final override fun handleMessage(what: Int, message: Message) = false

}
