package com.videogo.arouter.player

import com.alibaba.android.arouter.facade.template.IProvider

/** The recorded-video downloader: its status (1 while downloading) and a way to stop it. */
interface EZDownloadService : IProvider {
    fun getStatus(): Int

    fun stopDownload()
}
