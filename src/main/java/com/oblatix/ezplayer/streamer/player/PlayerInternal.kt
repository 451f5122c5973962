/*
 * Adds to Player the underlying EZMediaPlayer, which may be null.
 */
package com.oblatix.ezplayer.streamer.player

import com.oblatix.ezplayer.streamer.StreamerInternal
import com.oblatix.player.EZMediaPlayer

interface PlayerInternal : StreamerInternal, Player {
    val ezMediaPlayer: EZMediaPlayer?
}
