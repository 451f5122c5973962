/*
 * Callbacks that PlaybackControllerImpl fires as status, progress, time and encryption state
 * change.
 */
package unnamed

interface PlaybackListener {
    fun onPlayStarted()
    fun onEncryptChanged(password: Boolean, hasPassword: Boolean)
    fun onStopped()
    fun onError(code: Int)
    fun onLoading()
    fun onFileChanged()
    fun onProgress(progress: Int)
    fun onTimeChanged()
}
