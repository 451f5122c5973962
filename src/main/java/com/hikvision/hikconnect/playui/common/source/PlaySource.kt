/*
 * Gives every play source a unique id from one atomic counter starting at 1.
 */
package com.hikvision.hikconnect.playui.common.source

import java.util.concurrent.atomic.AtomicLong

open class PlaySource {

    val playSourceId: Long = idCounter.getAndIncrement()

    companion object {
        private val idCounter = AtomicLong(1L)
    }
}
