/*
 * Lifecycle contract that PageController uses to attach, show, resume and remove on-screen
 * components.
 */
package unnamed

interface DisplayableComponent {
    fun attach(controller: PageController?)

    fun setLandscape(landscape: Boolean)

    fun isShowing(): Boolean

    fun resume()

    fun dismiss()
}
