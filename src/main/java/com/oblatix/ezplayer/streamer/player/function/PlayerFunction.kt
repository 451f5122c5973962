/*
 * Base for player features, exposing the player's EZMediaPlayer and an overridable empty
 * onCreateMediaPlayer hook.
 */
package com.oblatix.ezplayer.streamer.player.function

import com.oblatix.ezplayer.streamer.function.StreamerFunction
import com.oblatix.ezplayer.streamer.player.PlayerInternal
import com.oblatix.player.EZMediaPlayer

internal open class PlayerFunction(private val player: PlayerInternal) : StreamerFunction(player) {

    /**
     * Re-read from the player on every access.
     */
    protected val ezMediaPlayer
        get() = player.ezMediaPlayer

    internal open fun onCreateMediaPlayer(ezMediaPlayer: EZMediaPlayer) { }
}
