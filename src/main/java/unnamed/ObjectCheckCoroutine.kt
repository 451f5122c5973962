package unnamed

// Builds a suspending check that tells whether its argument is an instance of R.
inline fun <reified R> boo(): suspend (Any?) -> Boolean = { it is R }
