package unnamed

import android.os.Message

/**
 * Empty controller which does nothing.
 */
class EmptyComponent protected constructor() : PlayComponent(null) {

    /**
     * Never consumes a message, leaving every code to other handlers.
     */
    public final override fun handleMessage(what: Int, message: Message) = false

}
