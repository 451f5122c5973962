/*
 * Records the playing stream to an MP4 with a thumbnail. startRecord checks the paths, creates the
 * target files, captures the thumbnail and starts recording into a .tmp sibling, then stores both
 * paths in fields. stopRecord ends the recording and converts the .tmp into the final MP4 through
 * TransformUtils. It deletes everything if either file ends up empty. Both run under this
 * instance's lock, and onStop stops any recording still in progress.
 */
package com.oblatix.ezplayer.streamer.player.function

import android.text.TextUtils

import com.oblatix.ezplayer.error.NoException
import com.oblatix.ezplayer.error.PlayerException
import com.oblatix.ezplayer.procedure.Procedure
import com.oblatix.ezplayer.streamer.player.PlayerInternal
import com.oblatix.ezplayer.utils.TransformUtils
import com.oblatix.ezplayer.utils.Utils

internal class RecordFunctionImpl(instance: PlayerInternal) : PlayerFunction(instance), RecordFunction {

    /**
     * Set only after a successful start and cleared only when a recording is kept, so both
     * describe the current take.
     */
    private var thumbnailPath: String? = null
    private var recordFilePath: String? = null

    override fun onStop() {
        super.onStop()
        stopRecord().execute()
    }

    override fun startRecord(filePath: String, thumbnailPath: String): Procedure<Array<String>, PlayerException> {
        return procedure {
            synchronized(this@RecordFunctionImpl) {
                if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(thumbnailPath)) {
                    throw PlayerException(400001)
                }

                val player = ezMediaPlayer
                // A second start while already recording is rejected with the same error as a
                // missing player.
                if (player == null || player.isRecording) {
                    throw PlayerException(400002)
                }

                // Example: filePath "/v/clip" gives "/v/clip.mp4", while the live data goes to
                // "/v/clip.mp4.tmp".
                val recordFile = "$filePath.mp4"
                val thumbnailFile = "$thumbnailPath.jpg"
                try {
                    if (Utils.createFile(recordFile) && Utils.createFile(thumbnailFile)) {
                        if (ezMediaPlayer!!.capture(thumbnailFile) != 0) {
                            throw PlayerException(400042)
                        }
                        // 录制先写入临时文件，停止时再转封装为 mp4
                        if (!ezMediaPlayer!!.startRecordingEx("$recordFile.tmp")) {
                            throw PlayerException(400042)
                        }
                    } else {
                        throw PlayerException(400007)
                    }
                } catch (e: PlayerException) {
                    // Removes all three possible files, so a failed start leaves nothing behind.
                    Utils.deleteFile("$recordFile.tmp")
                    Utils.deleteFile(recordFile)
                    Utils.deleteFile(thumbnailFile)
                    throw e
                }

                this@RecordFunctionImpl.thumbnailPath = thumbnailFile
                this@RecordFunctionImpl.recordFilePath = recordFile
                arrayOf(recordFile, thumbnailFile)
            }
        }
    }

    override fun stopRecord(): Procedure<Boolean, NoException> {
        return procedure {
            synchronized(this@RecordFunctionImpl) {
                val player = ezMediaPlayer
                if (player == null || !player.isRecording) {
                    // Nothing to stop, so the result is false and no files are touched.
                    false
                } else {
                    player.stopRecordingEx()
                    val tmpPath = "${recordFilePath}.tmp"
                    // An empty .tmp means nothing was recorded, so the whole take is discarded.
                    if (Utils.isFileEmpty(tmpPath)) {
                        Utils.deleteFile(tmpPath)
                        Utils.deleteFile(recordFilePath)
                        Utils.deleteFile(thumbnailPath)
                    } else {
                        TransformUtils.transToMp4(tmpPath, recordFilePath!!, true)
                        // A conversion that leaves an empty MP4 also discards the take.
                        if (Utils.isFileEmpty(recordFilePath)) {
                            Utils.deleteFile(tmpPath)
                            Utils.deleteFile(recordFilePath)
                            Utils.deleteFile(thumbnailPath)
                        } else {
                            recordFilePath = null
                            thumbnailPath = null
                            // Returns true from the synchronized block, skipping the trailing
                            // false.
                            return@synchronized true
                        }
                    }
                    false
                }
            }
        }
    }
}
