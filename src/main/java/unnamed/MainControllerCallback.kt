/*
 * Events a MainController relays to its callbacks: progress, playback state, record status,
 * finish.
 */
package unnamed

interface MainControllerCallback : ControllerCallback {
    fun onTimeChanged(time: Int)

    fun onRecordStart()

    fun onPlay()

    fun onPause()

    fun onStop()

    fun onStatusChanged(msg: String, state: Boolean)

    fun onFinish()
}
