package com.hikvision.hikconnect.playback.download

/** The page that downloads a part of a recording into the album. */
interface DownloadContract {
    interface View {
        fun showDownloadResultTip()
        fun resetDownloadButton()
        fun setDownloadProgress(progress: Int)
    }
}
