/*
 * Records the current playback to storage and reports each stage to the registered
 * `RecordControllerCallback`s. `startRecording` checks storage, resets any zoom and starts the
 * task, setting `recording`. Message 110 then supplies the file path, and message 111 reports a
 * failure. `stopRecordTask` ends a live recording. It runs on an explicit stop, on playback stop
 * and on hide, and sends a finished notification with the last known path.
 */
package unnamed

import android.os.Message
import android.text.TextUtils
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.videogo.util.StorageUtils

open class RecordController(playbackContext: PlaybackContext) : PlayComponent(playbackContext), RecordControllerCallback {

    /**
     * True from the moment the task is started, before the path arrives with message 110. It gates
     * both `startRecording` and `stopRecordTask`, so a repeated start or stop does nothing.
     */
    var recording = false
    /**
     * Set only by message 110. It is not cleared when a recording ends.
     */
    private var recordPath: String? = null

    final override fun handleMessage(what: Int, message: Message) = when (what) {
        // 110: the record file path is ready
        110 -> {
            val path = message.obj as String
            // An empty path is ignored, but the message still counts as handled.
            if (!TextUtils.isEmpty(path)) {
                AudioRouter.getInstance().playSound(2)
                recordPath = path
                recording = true
                notifyRecordReady()
            }
            true
        }
        // 111: recording failed, arg1 holds the error code
        111 -> {
            host?.showToast("${lazyContext.value.getString(R.string.remoteplayback_record_fail)} (${message.arg1})")
            // Clearing the flag here makes a later stopRecordTask return early, so no finished
            // notification follows a failure.
            recording = false
            notifyRecordError()
            true
        }
        else -> false
    }

    public final override fun onShow() {
        super.onShow()
        setListener(object : PlaybackListener {
            override fun onTimeChanged() {}
            override fun onLoading() {}
            override fun onFileChanged() {}
            override fun onPlayStarted() {
                notifyRecordStart()
            }
            override fun onProgress(progress: Int) {}
            override fun onError(code: Int) {}
            // Stops any recording first, so the finished notification with `copyToSdCard` false
            // comes before the stop notification.
            override fun onStopped() {
                stopRecordTask(false)
                notifyRecordStop()
            }
            override fun onEncryptChanged(encrypted: Boolean, decrypted: Boolean) {}
        })
    }

    public final override fun onHide() {
       super.onHide()
        // Hiding ends an active recording just as a stopped playback does.
        stopRecordTask(false)
    }

    /**
     * Order of checks: a recording already running returns at once. Otherwise the zoom is reset,
     * and a storage failure sends an error. A missing `playbackManager` returns silently with no
     * notification and leaves `recording` false.
     */
    fun startRecording() {
        if (recording) return
        // Runs before the storage checks, so the zoom is reset even when recording is then
        // refused.
        getComponent<ZoomController>(ComponentKey.ZOOM)?.resetZoom()
        if (!StorageUtils.isSDCardAvailable()) {
            host?.showToast(lazyContext.value.getString(R.string.remoteplayback_SDCard_disable_use))
            notifyRecordError()
            return
        }
        // at least 20 MB of free space is needed
        if (StorageUtils.getAvailableSize() < 20971520L) {
            host?.showToast(lazyContext.value.getString(R.string.remoteplayback_record_fail_for_memory))
            notifyRecordError()
            return
        }
        if (playbackManager == null) return
        playbackHelper.startRecordTask(playbackManager)
        recording = true
    }

    fun stopRecording() {
        // Only a user-requested stop passes true. Lifecycle stops pass false, and that value
        // reaches callbacks as `copyToSdCard`.
        stopRecordTask(true)
    }

    private fun stopRecordTask(autoGenPath: Boolean) {
        if (!recording) return
        // Plays the same sound as when the path arrives, marking the end of the recording.
        AudioRouter.getInstance().playSound(2)
        playbackHelper.stopRecordTask(playbackManager)
        recording = false
        // Sends the path kept from message 110, which may be null if no path message came.
        notifyRecordFinished(recordPath, autoGenPath)
    }

    public override final fun notifyRecordStart() {
        // Each registered callback is cast to `RecordControllerCallback`, and the other notify
        // methods below do the same.
        callbacks.forEach { (it as RecordControllerCallback).notifyRecordStart() }
    }

    override fun notifyRecordReady() {
        callbacks.forEach { (it as RecordControllerCallback).notifyRecordReady() }
    }

    public override final fun notifyRecordStop() {
        callbacks.forEach { (it as RecordControllerCallback).notifyRecordStop() }
    }

    public override final fun notifyRecordFinished(path: String?, copyToSdCard: Boolean) {
        callbacks.forEach { (it as RecordControllerCallback).notifyRecordFinished(path, copyToSdCard) }
    }

    override fun notifyRecordError() {
        callbacks.forEach { (it as RecordControllerCallback).notifyRecordError() }
    }

}
