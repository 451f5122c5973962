package com.hikvision.hikconnect.playback.download

import android.graphics.Bitmap
import android.view.TextureView

/** The page that plays a part of a recording before it is downloaded. */
interface PlaybackContract {
    interface View {
        val textureView: TextureView

        /** Nothing over the video: no play button, loader or failure. */
        fun showPreparing()
        fun showReady()
        fun showLoading(progress: Int)
        fun showStopped()

        /** The time played, in ms. */
        fun setCurrentTime(time: Long)
        fun setCoverImage(bitmap: Bitmap?)
        fun showError(errorCode: Int)
    }
}
