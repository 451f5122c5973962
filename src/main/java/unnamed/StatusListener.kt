/*
 * Receives start, stop and reset events plus integer result codes.
 */
package unnamed

interface StatusListener<out T> {
    fun onResult(code: Int)
    
    fun onStart()
    
    fun onStop()
    
    fun onReset()
}
