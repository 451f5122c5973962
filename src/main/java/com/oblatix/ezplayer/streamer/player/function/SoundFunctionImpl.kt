/*
 * Keeps playback sound in line with the user's choice and with any voice talk. isSoundOpened
 * records the requested state and is kept across new players. sdkSoundOpen mirrors what was last
 * sent to the EZMediaPlayer, so playSound and stopSound are issued only on a change. onPrepare
 * reapplies an open request.
 */
package com.oblatix.ezplayer.streamer.player.function

import com.oblatix.ezplayer.common.GlobalHolder
import com.oblatix.ezplayer.error.NoException
import com.oblatix.ezplayer.procedure.Procedure
import com.oblatix.ezplayer.streamer.player.PlayerInternal
import com.oblatix.ezplayer.utils.LogHelper
import com.oblatix.player.EZMediaPlayer

internal class SoundFunctionImpl(player: PlayerInternal) : PlayerFunction(player), SoundFunction {

    private var isSoundOpened: Boolean = true
    /**
     * Reset when onCreateMediaPlayer is called, so the next openSound issues playSound again.
     */
    private var sdkSoundOpen: Boolean = false

    override fun onCreateMediaPlayer(ezMediaPlayer: EZMediaPlayer) {
        super.onCreateMediaPlayer(ezMediaPlayer)
        sdkSoundOpen = false
    }

    override fun onPrepare() {
        super.onPrepare()
        if (isSoundOpened) {
            openSound().execute()
        }
    }

    /**
     * 打开或关闭声音
     */
    override fun setSoundOpen(open: Boolean): Procedure<Unit, NoException> {
        // Stored immediately, so a later onPrepare honours the choice even if nothing is playing
        // now.
        isSoundOpened = open
        return if (open) {
            openSound()
        } else {
            closeSound()
        }
    }

    override fun isSoundOpen(): Boolean {
        return isSoundOpened
    }

    private fun openSound(): Procedure<Unit, NoException> {
        return procedure {
            var playSound = true
            // Any active talk keeps the device sound off: if sdkSoundOpen is true this issues
            // stopSound, yet isSoundOpened stays true, so sound returns on a later open.
            if (!GlobalHolder.getTalkStates().isEmpty()) {
                LogHelper.d("PlayerComponent", "isVoiceTalking, openSound fail")
                playSound = false
            }

            val ezMediaPlayer = ezMediaPlayer
            // If no player is playing, nothing changes here.
            if (ezMediaPlayer != null && ezMediaPlayer.isPlaying) {
                if (sdkSoundOpen != playSound) {
                    if (playSound) {
                        ezMediaPlayer.playSound()
                    } else {
                        ezMediaPlayer.stopSound()
                    }
                    sdkSoundOpen = playSound
                }
                LogHelper.d("PlayerComponent", "openSound playSound:$playSound")
                isSoundOpened = true
            }
        }
    }

    private fun closeSound(): Procedure<Unit, NoException> {
        return procedure {
            val ezMediaPlayer = ezMediaPlayer
            if (ezMediaPlayer != null && ezMediaPlayer.isPlaying) {
                LogHelper.d("PlayerComponent", "stopSound")
                if (sdkSoundOpen) {
                    ezMediaPlayer.stopSound()
                    sdkSoundOpen = false
                }
                isSoundOpened = false
            }
        }
    }
}
