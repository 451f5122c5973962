/*
 * Single-method interface, usable as a lambda, reporting a new Long time.
 */
package unnamed

fun interface TimestampListener {
    fun onTimeChanged(time: Long)
}
