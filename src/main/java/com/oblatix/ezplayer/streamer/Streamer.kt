/*
 * Contract for a stream: start returns a procedure that may fail with PlayerException, while
 * stop's procedure is typed with NoException.
 */
package com.oblatix.ezplayer.streamer

import android.os.Handler
import com.oblatix.ezplayer.error.NoException
import com.oblatix.ezplayer.error.PlayerException
import com.oblatix.ezplayer.procedure.Procedure

interface Streamer {
    var handler: Handler?
    val playType: Int
    fun start(): Procedure<Unit, PlayerException>
    fun stop(): Procedure<Unit, NoException>
    fun setAbort()
    fun isPlayByNetSDK(): Boolean
}
