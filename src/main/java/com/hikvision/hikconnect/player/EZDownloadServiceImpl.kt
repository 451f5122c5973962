/*
 * Registered with ARouter at /player/download/service; the status read and the stop call both go
 * straight to MediaDownloadManager.
 */
package com.hikvision.hikconnect.player

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblatix.ezplayer.remoteplayback.MediaDownloadManager
import com.videogo.arouter.player.EZDownloadService

/** The downloader service: the engine's one recorded-video download. */
@Route(path = "/player/download/service")
class EZDownloadServiceImpl : EZDownloadService {

    override fun getStatus(): Int = MediaDownloadManager.status

    override fun stopDownload() = MediaDownloadManager.stopDownload()

    /**
     * Nothing to set up, since the service keeps no state of its own.
     */
    override fun init(context: Context?) {
    }
}
