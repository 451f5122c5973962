/*
 * Declares a single refresh operation for implementers to perform.
 */
package unnamed

interface Refreshable {
    fun refresh()
}
