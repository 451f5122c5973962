/*
 * Takes snapshots during remote playback and passes capture events on to registered callbacks.
 * capture() resets zoom, checks storage and starts the capture task, and failed checks report a
 * failure at once. handleMessage treats message 108 as a capture carrying its path and message 109
 * as a failure. onShow installs a playback listener that turns play start and stop into capture
 * start and stop events. Each event method forwards to every entry in callbacks, so each entry
 * must be a CaptureCallback or the cast throws.
 */
package unnamed

import android.os.Message
import android.text.TextUtils
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.videogo.util.StorageUtils

/**
 * 描述: 回放抓图控制器
 */
open class CaptureComponent(playbackContext: PlaybackContext) : PlayComponent(playbackContext), CaptureCallback {
    /**
     * Returns true only for the two capture messages it consumes; any other code is reported back
     * as unhandled.
     */
    final override fun handleMessage(what: Int, message: Message): Boolean {
        when (what) {
            108 -> {
                val capturedPath = message.obj as String
                // An empty path is dropped: no sound, no stored path and no captured event follow.
                if (!TextUtils.isEmpty(capturedPath)) {
                    AudioRouter.getInstance().playSound(1)
                    // Stored before the event fires, so callbacks and later callers can read the
                    // latest capture from this field.
                    this.capturedPath = capturedPath
                    onCaptured(capturedPath)
                }
            }
            109 -> {
                host?.showToast(lazyContext.value.getString(R.string.remoteplayback_capture_fail))
                onCaptureFail()
            }
            else -> return false
        }
        return true
    }

    final override fun onShow() {
        super.onShow()
        // setListener swaps out any listener from an earlier onShow, so repeated shows do not
        // stack listeners on the playback context.
        setListener(object : PlaybackListener {
            override fun onLoading() {
            }
            override fun onError(error: Int) {
            }
            override fun onPlayStarted() {
                onCaptureStart()
            }
            override fun onTimeChanged() { }
            override fun onProgress(percent: Int) { }
            override fun onStopped() {
                onCaptureStop()
            }
            override fun onFileChanged() { }
            override fun onEncryptChanged(encrypted: Boolean, modify: Boolean) {
            }
        })
    }

    @JvmField
    var capturedPath: String? = null

    /**
     * 截图
     */
    fun capture() {
        getComponent<ZoomController>(ComponentKey.ZOOM)?.resetZoom()
        if (!StorageUtils.isSDCardAvailable()) {
            host?.showToast(lazyContext.value.getString(R.string.remoteplayback_SDCard_disable_use))
            onCaptureFail()
            return
        }
        // The free-space threshold is 10 * 1024 * 1024 = 10485760 in whatever units
        // getAvailableSize reports; anything below it fails before the capture task starts.
        if (StorageUtils.getAvailableSize() < 10 * 1024 * 1024) {
            host?.showToast(lazyContext.value.getString(R.string.remoteplayback_capture_fail_for_memory))
            onCaptureFail()
            return
        }

        playbackHelper.capturePictureTask(playbackManager)
    }

    final override fun onCaptureStart() {
        callbacks.forEach {
            (it as CaptureCallback).onCaptureStart()
        }
    }

    final override fun onCaptureStop() {
        callbacks.forEach {
            (it as CaptureCallback).onCaptureStop()
        }
    }

    /**
     * The only event method left open; an override that skips super loses both the page refresh
     * and the forwarding to callbacks.
     */
    override fun onCaptured(path: String) {
        // 截图后显示页面
        (pageController as PageController?)?.let {
            PageController.updateComponents(it)
        }

        callbacks.forEach {
            (it as CaptureCallback).onCaptured(path)
        }
    }

    final override fun onCaptureFail() {
        callbacks.forEach {
            (it as CaptureCallback).onCaptureFail()
        }
    }
}
