/*
 * Lets an object accept a click handler that takes a View.
 */
package unnamed

import android.view.View

interface ClickBindable {
    fun setClickListener(clickListener: (View) -> Unit)
}
