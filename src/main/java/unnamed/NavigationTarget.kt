package unnamed

import android.content.Context
import android.net.Uri

/**
 * A screen that a deep link asks for. The splash hands the link to [handleUri], then asks each
 * kind of target with [find] and lets it navigate: 1 passes on to the next, 2 means nothing was
 * opened, 3 means it opened its screen.
 */
abstract class NavigationTarget {

    abstract fun navigate(context: Context): Int

    companion object {
        private var pending: NavigationTarget? = null

        /** A link whose host is "login" asks for the account login, "liveplay" for live view of its channels. */
        @JvmStatic
        fun handleUri(uri: Uri?) {
            pending = when (uri?.host) {
                "login" -> if (uri.query != null) AccountLoginRoute(uri) else null
                "liveplay" -> LivePlayRoute(uri)
                else -> null
            }
        }

        /** The target of the last link, if it is of the given kind; it is handed out once. */
        @JvmStatic
        fun find(kind: Class<out NavigationTarget>): NavigationTarget? {
            val target = pending
            if (target == null || !kind.isInstance(target)) {
                return null
            }
            pending = null
            return target
        }
    }
}
