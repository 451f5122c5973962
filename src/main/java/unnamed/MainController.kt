/*
 * Central playback component that relays player events and record status to every registered
 * MainControllerCallback. When shown, it registers a playback listener, then looks up the record,
 * capture and sound components by key and attaches a record callback. clearListener detaches that
 * record callback, so the record component stops calling in once listeners are cleared. Until
 * onShow has run, or when no record component exists, the component fields stay null and
 * getRecordStatus returns null.
 */
package unnamed

import android.os.Message
import com.hikvision.hikconnect.playui.common.ComponentKey

class MainController(playbackContext: PlaybackContext) : PlayComponent(playbackContext),
    MainControllerCallback
{
    var recordComponent: RecordController? = null

    var captureComponent: CaptureComponent? = null

    private var soundComponent: EmptyComponent? = null

    fun getRecordStatus(): Boolean? = recordComponent?.recording

    // Only two record events are passed on: ready becomes onStatusChanged with an empty message
    // and true, and finished becomes onFinish; the rest are ignored.
    private val componentCallback: RecordControllerCallback = object : RecordControllerCallback {
        override fun notifyRecordStart() {}

        override fun notifyRecordStop() {}

        override fun notifyRecordError() {}

        override fun notifyRecordReady() {
            this@MainController.onStatusChanged("", true)
        }

        override fun notifyRecordFinished(path: String?, copyToSdCard: Boolean) {
            this@MainController.onFinish()
        }
    }

    override fun onShow() {
        super.onShow()

        // Player events are relayed under other callback names: progress to onTimeChanged, play
        // started to onRecordStart, loading to onPlay, time changed to onPause, stopped to onStop.
        setListener(object : PlaybackListener {
            override fun onProgress(time: Int) {
                this@MainController.onTimeChanged(time)
            }

            override fun onEncryptChanged(encrypt: Boolean, fromUser: Boolean) {}

            override fun onPlayStarted() {
                this@MainController.onRecordStart()
            }

            override fun onLoading() {
                this@MainController.onPlay()
            }

            override fun onTimeChanged() {
                this@MainController.onPause()
            }

            override fun onStopped() {
                this@MainController.onStop()
            }

            override fun onError(error: Int) {}

            override fun onFileChanged() {}

        })


        // Any of these lookups may yield null; later calls use safe calls.
        recordComponent = getComponent(ComponentKey.RECORD) as RecordController?
        recordComponent?.addCallback(componentCallback)

        captureComponent = getComponent(ComponentKey.CAPTURE) as CaptureComponent?

        soundComponent = getComponent(ComponentKey.SOUND) as EmptyComponent?
    }

    override fun clearListener() {
        super.clearListener()

        recordComponent?.removeCallback(componentCallback)
    }

    override fun onRecordStart() {
        // Each relay casts every registered callback, so a callback of another type throws
        // ClassCastException.
        callbacks.forEach {
            (it as MainControllerCallback).onRecordStart()
        }
    }

    override fun onTimeChanged(time: Int) {
        callbacks.forEach {
            (it as MainControllerCallback).onTimeChanged(time)
        }
    }

    override fun onPlay() {
        callbacks.forEach {
            (it as MainControllerCallback).onPlay()
        }
    }

    override fun onPause() {
        callbacks.forEach {
            (it as MainControllerCallback).onPause()
        }
    }

    override fun onStop() {
        callbacks.forEach {
            (it as MainControllerCallback).onStop()
        }
    }

    override fun onStatusChanged(msg: String, state: Boolean) {
        callbacks.forEach {
            (it as MainControllerCallback).onStatusChanged(msg, state)
        }
    }

    override fun onFinish() {
        callbacks.forEach {
            (it as MainControllerCallback).onFinish()
        }
    }

    // Returns false, so no message is handled here.
    override fun handleMessage(what: Int, message: Message): Boolean {
        return false
    }

}
