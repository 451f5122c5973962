/*
 * Takes a snapshot of the current frame through the player's EZMediaPlayer and writes a thumbnail
 * next to it. It checks its inputs, creates both target files, captures into the picture file,
 * then decodes that file into the thumbnail. Any PlayerException along the way deletes both files
 * before it is rethrown.
 */
package com.oblatix.ezplayer.streamer.player.function

import android.graphics.BitmapFactory
import android.text.TextUtils

import com.oblatix.ezplayer.error.PlayerException
import com.oblatix.ezplayer.procedure.Procedure
import com.oblatix.ezplayer.streamer.player.PlayerInternal
import com.oblatix.ezplayer.utils.Utils

internal class CaptureFunctionImpl(player: PlayerInternal) : PlayerFunction(player), CaptureFunction {
    override fun capturePicture(filePath: String, thumbnailPath: String): Procedure<String, PlayerException> {
        return procedure {
            // Serializes captures on this instance, so two calls do not race on the same player or
            // files.
            synchronized(this@CaptureFunctionImpl) {
                if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(thumbnailPath)) {
                    throw PlayerException(400001)
                }
                var ezMediaPlayer = this@CaptureFunctionImpl.ezMediaPlayer ?: throw PlayerException(400002)
                // Capture is refused while the player reports isHard.
                if (ezMediaPlayer.isHard) {
                    throw PlayerException(400037)
                }
                // ".jpg" is appended to both paths, so "/a/snap" becomes "/a/snap.jpg".
                val picturePath = "$filePath.jpg"
                val thumbPath = "$thumbnailPath.jpg"
                try {
                    if (Utils.createFile(picturePath) && Utils.createFile(thumbPath)) {
                        ezMediaPlayer = this@CaptureFunctionImpl.ezMediaPlayer!!
                        val capture = ezMediaPlayer.capture(picturePath)
                        if (capture != 0) {
                            throw PlayerException(400042)
                        }
                        val bt = BitmapFactory.decodeFile(picturePath)
                        if (!Utils.decodeThumbnail(bt, thumbPath)) {
                            throw PlayerException(400042)
                        }
                    } else {
                        throw PlayerException(400007)
                    }
                } catch (e: PlayerException) {
                    Utils.deleteFile(picturePath)
                    Utils.deleteFile(thumbPath)
                    throw e
                }

                // On success the result is the picture path, including its .jpg suffix.
                picturePath
            }
        }
    }

}
