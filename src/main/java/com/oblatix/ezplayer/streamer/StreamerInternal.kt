/*
 * Adds the stream's source and registration of StreamerFunction add-ons for internal use.
 */
package com.oblatix.ezplayer.streamer

import com.oblatix.ezplayer.streamer.function.StreamerFunction
import com.oblatix.ezplayer.streamer.source.Source

interface StreamerInternal : Streamer {
    val source: Source
    fun addFunction(function: StreamerFunction)
}
