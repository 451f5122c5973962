/*
 * Drives playback through one of two engines. startPlayback selects the device SDK's
 * PlaybackPlayer and sets useSdkPlayer. Otherwise the Android MediaPlayer built in the constructor
 * is used, and this class takes its callbacks. resume, pause, stopPlayback, startAudio and
 * stopAudio each branch on useSdkPlayer. They keep playState (-1 stopped, 3 paused, 4 playing),
 * started and audioStarted in step. Audio on the MediaPlayer path is switched by muting and
 * restoring the system music stream volume. Errors, video size and end of playback reach the
 * caller as PlaybackMessage codes through PlaybackListener.
 */
package com.hikvision.hikconnect.preview;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceView;

import com.videogo.exception.InnerException;

import java.util.regex.Pattern;

import unnamed.Logger;
import unnamed.PlaybackPlayer;

public final class PlaybackControl
        implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {
    SurfaceView surfaceView;
    PlaybackPlayer player;
    /**
     * 上下文
     */
    private Context context = null;

    /**
     * 是否正在播放
     */
    boolean started = false;
    /**
     * This is set by startAudio and cleared by stopAudio. stopPlayback also clears it, but only on
     * the SDK path.
     */
    private boolean audioStarted = false;

    /**
     * 回放状态,成功调用 resume/pause/stopPlayback 方法后会改变
     */
    int playState;

    /**
     * 消息回调
     */
    PlaybackListener listener = null;

    /**
     * true 使用 PlaybackPlayer, false 使用 MediaPlayer
     */
    boolean useSdkPlayer = false;
    /**
     * 标准播放器
     */
    MediaPlayer mediaPlayer = null;

    /**
     * 音频管理器
     */
    private AudioManager audioManager = null;

    /**
     * 保存的上一次音量
     */
    private int savedVolume = 0;

    public PlaybackControl(Context context, PlaybackListener listener) {
        // -1 marks the stopped state, so the first resume() cannot call start() on the
        // MediaPlayer path.
        this.playState = -1;
        this.context = context;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // Seeding with the current music volume means an enable before any disable restores the
        // present level.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mediaPlayer = new MediaPlayer();
        this.listener = listener;
    }

    /**
     * 获取文件名
     *
     * @param path 路径
     * @return 名称
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // With no '/', lastIndexOf gives -1, so the whole path is kept. For example,
        // "/a/b/clip.01.mp4" gives "clip.01.mp4" here and "clip.01" after the dot step.
        int separatorIndex = path.lastIndexOf("/");
        String fileName = path.substring(separatorIndex + 1, path.length());

        // Drops everything from the last '.' onward; a name without one stays whole.
        int dotIndex = fileName.lastIndexOf(".");
        String fileName1 = dotIndex < 0 ? fileName : fileName.substring(0, dotIndex);

        return fileName1.trim();
    }

    /**
     * 获取后缀数字
     *
     * @param src 字符串
     * @return 数字
     */
    public static String getNumericSuffix(String src) {
        if (src == null) {
            return "";
        }
        int index1 = src.lastIndexOf("_");
        if (index1 == -1) {
            return "";
        }

        // The function takes exactly nine characters after the last '_' and returns them only if
        // all are digits. For example, "rec_123456789" (length 13) has '_' at 3 and end 13, which
        // gives "123456789". "rec_12345" has end 13 > 9, which gives "".
        int end = index1 + 10;
        if (end <= src.length()) {
            String dst = src.substring(index1 + 1, end);
            // "[0-9]*" also matches an empty string, but the substring here is always nine
            // characters long.
            Pattern p = Pattern.compile("[0-9]*");
            if (p.matcher(dst).matches()) {
                return dst;
            }
        }
        return "";
    }

    /**
     * 播放录像文件: the device SDK's player plays a recording file on the phone; its end and OSD
     * time come back through PlaybackControl$1 and PlaybackControl$2.
     */
    public final void startPlayback(PlaybackPlayer sdkPlayer) throws InnerException {
        player = sdkPlayer;
        useSdkPlayer = true;
        player.setOnPlayEndListener(new PlaybackControl$1(this));
        player.setOnOsdTimeListener(new PlaybackControl$2(this));
        if (!player.startPlayback()) {
            // On failure the player is dropped but useSdkPlayer stays true. Later control calls
            // then take the SDK branch, find player null and do nothing.
            player = null;
            throw new InnerException("start playback error");
        }
        playState = 4;
        started = true;
    }

    /**
     * 实际结束播放
     */
    public final void stopPlayback() {
        Logger.logDebug("PlaybackControl", "stopPlayback()");

        // On the MediaPlayer path the player is stopped and reset. On the SDK path state changes
        // only while a player exists, so a second stop does nothing.
        if (!useSdkPlayer) {
            stopMediaPlayer();
            playState = -1;
            started = false;
            return;
        }
        if (player != null) {
            player.stopPlayback();
            player = null;
            playState = -1;
            started = false;
            audioStarted = false;
        }
    }

    /**
     * 实际继续播放
     */
    public final void resume() throws InnerException {
        Logger.logDebug("PlaybackControl", "resume()");

        if (!useSdkPlayer) {
            // resumeMediaPlayer starts the player only from state 3. From -1 or 4 it does nothing,
            // yet playState still becomes 4 and started becomes true.
            resumeMediaPlayer();
            playState = 4;
            started = true;
            return;
        }
        if (player != null) {
            player.resumePlayback();
            playState = 4;
            started = true;
        }
    }

    /**
     * 实际暂停播放
     */
    public final void pause() throws InnerException {
        if (!useSdkPlayer) {
            // pauseMediaPlayer acts only from state 4, but the state is set to 3 whatever the
            // prior state was.
            pauseMediaPlayer();
            playState = 3;
            started = false;
            return;
        }
        if (player != null) {
            player.pausePlayback();
            playState = 3;
            started = false;
        }
    }

    /**
     * 开启音频. <br>
     * 须在播放中调用, 否则抛出 InnerException
     */
    public final void startAudio() throws InnerException {
        // Idempotent: a second call while audio is on does nothing, even if MediaPlayer playback
        // has since stopped.
        if (audioStarted) {
            return;
        }

        // Audio may only be turned on while playing; see started, which resume sets and
        // pause/stopPlayback clear.
        if (!started) {
            Logger.logError("PlaybackControl", "play status error");
            throw new InnerException("play status error");
        }

        if (!useSdkPlayer) {
            // MediaPlayer has no audio switch here: enabling restores the saved system music
            // stream volume.
            setAudioEnabled(true);
            audioStarted = true;
            return;
        }
        if (player != null) {
            player.startAudio();
            audioStarted = true;
        }
    }

    /**
     * 关闭音频
     */
    public final void stopAudio() {
        if (!audioStarted) {
            return;
        }

        Logger.logDebug("PlaybackControl", "stopAudio()");

        if (!useSdkPlayer) {
            // Muting first saves the current music volume, then sets the stream to 0. This
            // silences the whole music stream, not just this player.
            setAudioEnabled(false);
            audioStarted = false;
            return;
        }
        if (player != null) {
            player.stopAudio();
            audioStarted = false;
        }
    }

    /**
     * On the MediaPlayer path the result is whole seconds, or -1 with no player or on an illegal
     * state. On the SDK path it is -1 with no player, else whatever getPlayTime returns.
     */
    public final int getPlaybackPosition() {
        if (!useSdkPlayer) {
            return getMediaPosition();
        }
        if (player == null) {
            return -1;
        }
        return player.getPlayTime();
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        Logger.logInfo("PlaybackControl", "onPrepared called");

        Logger.logDebug("PlaybackControl", "startMediaPlay");
        try {

            // The mediaPlayer field is started, not the callback argument. A failed start is only
            // printed, and playState and started are left unchanged.
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final boolean onInfo(MediaPlayer player, int what, int extra) {
        Logger.logInfo("PlaybackControl", "onInfo called:" + String.valueOf(what));
        // Returning false marks the info as unhandled.
        return false;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        Logger.logInfo("PlaybackControl", "onError called:" + String.valueOf(what));
        // All three listed error codes map to START_PLAY_FAILED. Any other code is only logged.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Logger.logInfo("PlaybackControl", "MEDIA_ERROR_UNKNOWN");

                if (listener != null)
                    listener.onMessage(PlaybackMessage.START_PLAY_FAILED, null);
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Logger.logInfo("PlaybackControl", "MEDIA_ERROR_SERVER_DIED");

                if (listener != null)
                    listener.onMessage(PlaybackMessage.START_PLAY_FAILED, null);
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Logger.logInfo("PlaybackControl", "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");

                if (listener != null)
                    listener.onMessage(PlaybackMessage.START_PLAY_FAILED, null);
                break;
            default:
                break;
        }
        // Returning false tells MediaPlayer the error was not handled, so it then calls
        // onCompletion and the listener also gets PLAY_FINISHED.
        return false;
    }

    /**
     * 缓冲进度回调
     */
    @Override
    public final void onBufferingUpdate(MediaPlayer player, int percent) {
        Logger.logInfo("PlaybackControl", "onBufferingUpdate percent:" + String.valueOf(percent));
    }

    /**
     * 调整分辨率回调
     */
    @Override
    public final void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        Logger.logInfo("PlaybackControl", "onVideoSizeChanged called:" + width + "*" + height);

        // A zero width or height means the size is not known, so nothing is sent.
        if (width == 0 || height == 0) {
            Logger.logError("PlaybackControl", "invalid video width(" + width + ") or height("
                    + height + ")");
            return;
        }
        if (listener != null) {
            // The listener reads the size from the "width" and "height" keys of this bundle.
            Bundle bundle = new Bundle();
            bundle.putInt("width", width);
            bundle.putInt("height", height);
            listener.onMessage(PlaybackMessage.VIDEO_SIZE_CHANGED, bundle);
        }
    }

    private void resumeMediaPlayer() throws InnerException {
        if (mediaPlayer != null && playState == 3) {
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                throw new InnerException("resumeMediaPlay error");
            }
        }
    }

    private void pauseMediaPlayer() throws InnerException {
        if (mediaPlayer != null && playState == 4) {
            try {
                mediaPlayer.pause();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                throw new InnerException("pauseMediaPlay error");
            }
        }
    }

    /**
     * This always acts on mediaPlayer, whatever useSdkPlayer says. It returns false with no player
     * or when the player rejects the seek in its current state.
     */
    final boolean seekTo(int timePos) {
        if (mediaPlayer == null) {
            return false;
        }
        try {
            // timePos is in seconds and MediaPlayer wants milliseconds, so 90 becomes 90000.
            // Values above 2147483 overflow int.
            mediaPlayer.seekTo(timePos * 1000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public final void onSeekComplete(MediaPlayer arg0) {
        Logger.logDebug("PlaybackControl", "onSeekComplete called");
    }

    private int getMediaPosition() {
        int bRet = -1;
        if (mediaPlayer == null) {
            return bRet;
        }
        try {
            // Milliseconds are converted to whole seconds by truncation, so 61999 gives 61.
            bRet = mediaPlayer.getCurrentPosition() / 1000;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    private void stopMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // reset() runs even when stop() threw. It leaves the player idle, so it needs a new
            // data source before it can play again.
            mediaPlayer.reset();
        }
    }

    private void setAudioEnabled(boolean enabled) {
        if (audioManager != null) {
            if (!enabled) {
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                // Flag 0 changes the volume without showing the system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            }
        }
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        Logger.logDebug("PlaybackControl", "onCompletion");
        if (listener != null) {
            listener.onMessage(PlaybackMessage.PLAY_FINISHED, null);
        }
    }

    /**
     * 消息回调接口定义
     */
    public interface PlaybackListener {
        /**
         * The bundle is null for every message sent here except VIDEO_SIZE_CHANGED, which carries
         * width and height.
         */
        void onMessage(PlaybackMessage messageCode, Bundle bundle);
    }

    /**
     * 消息枚举值定义
     */
    public enum PlaybackMessage {
        START_PLAY_FAILED,
        PAUSE_PLAY_FAILED,
        AUDIO_START_FAILED,
        AUDIO_STOP_FAILED,
        WINDOW_NOT_ON_PLAY,
        FILE_TOTAL_TIME,
        VIDEO_SIZE_CHANGED,
        PLAY_FINISHED
    }
}
