package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper

/**
 * Shows dialogs only while the activity they belong to is still alive.
 */
object DialogHelper {
    @JvmStatic
    fun show(dialog: Dialog) {
        var context = dialog.context
        while (context is ContextWrapper && context !is Activity) {
            context = context.baseContext
        }
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        dialog.show()
    }
}
