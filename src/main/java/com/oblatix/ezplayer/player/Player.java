/*
 * Drives a shown play over a native EZMediaPlayer and reports its progress to the Handler that
 * Streamer holds. setEzMediaPlayer installs a player, routes its info and error callbacks into
 * onInfo and onError, and points it at the current surface. playStatus moves to 2 on
 * MEDIA_INFO_START_PLAYING and back to 0 on stop or an error. The surface and the sound flag live
 * in fields, so either can be set before or after the player arrives and is applied when it does.
 * Methods that change the player, surface, sound, recording or OSD time lock the instance, and
 * several readers copy ezMediaPlayer into a local first.
 */
package com.oblatix.ezplayer.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.hikvision.netsdk.HCNetSDK;
import com.oblatix.ezplayer.common.GlobalHolder;
import com.oblatix.ezplayer.error.PlayerException;
import com.oblatix.ezplayer.log.app.AppLocalPlayEvent;
import com.oblatix.ezplayer.realplay.IFECMediaPlayer;
import com.oblatix.ezplayer.utils.LogHelper;
import com.oblatix.ezplayer.utils.Utils;
import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.player.EZMediaPlayer;

import java.util.Calendar;

/**
 * Base of the shown plays (live view and playback) over a native EZMediaPlayer: the player's
 * callbacks, the surface, sound, capture, recording, OSD time and key frames. Play status: 0
 * stopped, 1 starting, 2 playing.
 */
public abstract class Player extends Streamer implements IPlayer {
    private static final String TAG = "PlayerComponent";

    /**
     * Optional fisheye view; when present it receives the same surface changes and the same abort
     * as this play.
     */
    protected IFECMediaPlayer fecMediaPlayer;
    /**
     * Pending local play event; submitAppLocalPlayEvent stamps its stop time, logs it and clears
     * it, so a second submit logs nothing.
     */
    protected AppLocalPlayEvent appLocalPlayEvent;
    protected long startPlayTime;
    protected Calendar osdTime;
    private EZMediaPlayer ezMediaPlayer;
    /**
     * Volatile because onError and stop write it without holding the instance lock while other
     * threads read it.
     */
    private volatile int playStatus;
    private int screenCount;
    private Object playSurface;
    private boolean soundOpen;
    /**
     * Null means the whole picture; setDisplayRegion stores the caller's rectangle itself, not a
     * copy.
     */
    private RectF displayRegion;

    protected Player(Context context, int streamerType) {
        super(context, streamerType);
    }

    public EZMediaPlayer getEzMediaPlayer() {
        return ezMediaPlayer;
    }

    /** Releases the player it replaces and wires the new one's callbacks and surface. */
    public synchronized void setEzMediaPlayer(EZMediaPlayer player) {
        // The field is swapped before the old player is released, so any callback that reads
        // ezMediaPlayer already sees the new one, or null.
        EZMediaPlayer old = ezMediaPlayer;
        ezMediaPlayer = player;
        if (old != null) {
            old.release();
        }
        // Passing null only releases the current player and leaves none installed.
        if (player == null) {
            return;
        }
        // Events are routed to the overridable onInfo and onError, so Streamer's recovery and any
        // subclass see every event of this player.
        player.setOnInfoListener((mp, info) -> {
            onInfo(info);
            return true;
        });
        player.setOnErrorListener((mp, error, detail) -> {
            onError(error, detail);
            return true;
        });
        // Applies whatever surface was set earlier; with none, the display is set to null.
        showSurface(player);
    }

    @Override
    protected void onInfo(EZMediaPlayer.MediaInfo info) {
        // Streamer's part runs first and handles token requests and play-type switches, which the
        // branches below do not cover.
        super.onInfo(info);
        // Read once into a local so a concurrent setEzMediaPlayer(null) cannot clear it between
        // the check and the use.
        EZMediaPlayer player = ezMediaPlayer;
        if (stopStatus || info == null || player == null) {
            return;
        }
        if (info == EZMediaPlayer.MediaInfo.MEDIA_INFO_PLAY_PREPARED && soundOpen) {
            openSound();
        } else if (info == EZMediaPlayer.MediaInfo.MEDIA_INFO_VIDEO_SIZE_CHANGED && playStatus == 2) {
            sendMessage(107, player.getVideoWidth(), player.getVideoHeight());
        } else if (info == EZMediaPlayer.MediaInfo.MEDIA_INFO_START_PLAYING) {
            handlePlaySuccess(player);
        }
    }

    @Override
    protected void onError(EZMediaPlayer.MediaError error, int detailErrorCode) {
        // Status drops to 0 even after setAbort, because the stopStatus check happens only inside
        // the super call.
        playStatus = 0;
        super.onError(error, detailErrorCode);
    }

    /** The stream shows its first frames: playing, with message 104 and the frame size. */
    public void handlePlaySuccess(EZMediaPlayer player) {
        // Clearing retryed re-arms the single local restart that onDetailError allows for error
        // 330005.
        retryed = false;
        setPlayStatus(2);
        // Replaces any play type set earlier by a switch message with the one derived from the
        // native client type.
        setPlayType(convertPlayType());
        sendMessage(104, getVideoWidth(), getVideoHeight());
    }

    public int convertPlayType() {
        // With no player, -1 is passed in place of a client type.
        return Utils.convertPlayType(ezMediaPlayer != null ? ezMediaPlayer.getClientType() : -1);
    }

    @Override
    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getScreenCount() {
        return screenCount;
    }

    @Override
    public void setScreenCount(int screenCount) {
        this.screenCount = screenCount;
    }

    @Override
    public void setAbort() {
        super.setAbort();
        // The fisheye view is aborted too, so it drops its player and stops showing new surfaces.
        if (fecMediaPlayer != null) {
            fecMediaPlayer.setAbort();
        }
    }

    @Override
    public void stop() {
        super.stop();
        // The reset comes after Streamer's stop, so a subclass that overrides stop and calls super
        // also ends at status 0.
        playStatus = 0;
    }

    @Override
    public synchronized void setPlaySurface(Object surface) {
        if (fecMediaPlayer != null) {
            fecMediaPlayer.setPlaySurface(surface);
        }
        playSurface = surface;
        // A stopped play keeps the new surface but does not apply it to its player.
        if (ezMediaPlayer != null && !stopStatus) {
            showSurface(ezMediaPlayer);
        }
    }

    private void showSurface(EZMediaPlayer player) {
        // SurfaceTexture goes through setDisplayEx and SurfaceHolder through setDisplay; any other
        // object, including null, clears the display.
        if (playSurface instanceof SurfaceTexture) {
            player.setDisplayEx((SurfaceTexture) playSurface);
        } else if (playSurface instanceof SurfaceHolder) {
            player.setDisplay((SurfaceHolder) playSurface);
        } else {
            player.setDisplay(null);
        }
    }

    /** The wish holds across starts: a player that is prepared later opens its sound then. */
    @Override
    public void setSoundOpen(boolean open) {
        if (open) {
            openSound();
        } else {
            closeSound();
        }
    }

    /** No sound plays while any two-way talk runs, yet the wish is kept. */
    @Override
    public synchronized void openSound() {
        soundOpen = true;
        // Sound starts only on a player that is already playing; otherwise the flag stays set for
        // onInfo to try again at MEDIA_INFO_PLAY_PREPARED.
        if (ezMediaPlayer != null && ezMediaPlayer.isPlaying() && GlobalHolder.getTalkStates().isEmpty()) {
            ezMediaPlayer.playSound();
        }
    }

    @Override
    public synchronized void closeSound() {
        soundOpen = false;
        // The flag is cleared whether or not a player is playing; stopSound is called only on a
        // playing one.
        if (ezMediaPlayer != null && ezMediaPlayer.isPlaying()) {
            ezMediaPlayer.stopSound();
        }
    }

    @Override
    public boolean isSoundOpen() {
        return soundOpen;
    }

    @Override
    public boolean capture(String filePath) {
        EZMediaPlayer player = ezMediaPlayer;
        // True only when a player exists and its capture returns 0; any other return code gives
        // false.
        return player != null && player.capture(filePath) == 0;
    }

    /** Captures the frame to the picture file and makes the thumbnail from it. */
    @Override
    public boolean capturePicture(String picturePath, String thumbnailPath) {
        if (!capture(picturePath)) {
            return false;
        }
        Bitmap picture = BitmapFactory.decodeFile(picturePath);
        if (picture == null) {
            return false;
        }
        // Each side is cut to a quarter but kept at least 1 pixel: a 1920x1080 frame gives a
        // 480x270 thumbnail, a 3x3 frame gives 1x1.
        Bitmap thumbnail = Bitmap.createScaledBitmap(picture, Math.max(1, picture.getWidth() / 4), Math.max(1, picture.getHeight() / 4), true);
        return Utils.decodeThumbnail(thumbnail, thumbnailPath);
    }

    /** The thumbnail is the frame on show when recording begins; the stream goes to the video file. */
    @Override
    public synchronized void startRecord(String videoPath, String thumbnailPath) throws PlayerException {
        EZMediaPlayer player = ezMediaPlayer;
        // Error 400002 means there is no player or a recording already runs; 400042 means the
        // thumbnail capture or the recording start failed.
        if (player == null || player.isRecording()) {
            throw new PlayerException(400002);
        }
        // The capture runs first; when it fails, recording is not attempted.
        if (player.capture(thumbnailPath) != 0 || !player.startRecordingEx(videoPath)) {
            throw new PlayerException(400042);
        }
    }

    @Override
    public synchronized void stopRecord() {
        if (ezMediaPlayer != null && ezMediaPlayer.isRecording()) {
            ezMediaPlayer.stopRecordingEx();
        }
    }

    /** The time of the frame on show; the last known one while the player gives none. */
    @Override
    public synchronized Calendar getOSDTime() {
        if (ezMediaPlayer == null) {
            return null;
        }
        EZMediaPlayer.EZOSDTime time = ezMediaPlayer.getOSDTime();
        // Null only until a first time is known; after that, a player that reports no time yields
        // the last known one.
        if (time == null && osdTime == null) {
            return null;
        }
        if (osdTime == null) {
            osdTime = Calendar.getInstance();
        }
        if (time != null) {
            // The player's month is 1-based and Calendar's is 0-based, so month 3 becomes
            // Calendar.MARCH, which is 2.
            osdTime.set(time.year, time.month - 1, time.day, time.hour, time.min, time.sec);
        }
        return (Calendar) osdTime.clone();
    }

    public synchronized void setOSDTime(Calendar time) {
        // A null time is ignored and the last known one stays.
        if (time == null) {
            return;
        }
        if (osdTime == null) {
            osdTime = Calendar.getInstance();
        }
        // Copies only the instant, so the caller's Calendar is never held here.
        osdTime.setTimeInMillis(time.getTimeInMillis());
    }

    public int getVideoWidth() {
        EZMediaPlayer player = ezMediaPlayer;
        return player != null ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        EZMediaPlayer player = ezMediaPlayer;
        return player != null ? player.getVideoHeight() : 0;
    }

    @Override
    public String getVideoSizeString() {
        // For example "w:1280 h:720", or "w:0 h:0" when there is no player.
        return "w:" + getVideoWidth() + " h:" + getVideoHeight();
    }

    /** Bytes of the stream so far; 0 unless playing. */
    @Override
    public long getStreamFlow() {
        EZMediaPlayer player = ezMediaPlayer;
        return player != null && playStatus == 2 ? player.getStreamFlow() : 0;
    }

    /** Switches decoding for a local device when the app prefers hard decoding; true when done. */
    @Override
    public boolean switchToHard(boolean hard) {
        EZMediaPlayer player = ezMediaPlayer;
        // Refused when stopped, when the device is known and not local, or when the global setting
        // does not prefer hard decoding; with no deviceInfo the locality check is skipped.
        if (player == null || stopStatus || (deviceInfo != null && !deviceInfo.isLocal())
                || !GlobalHolder.globalParam.getHardDecodeFirst()) {
            return false;
        }
        player.switchToHard(hard);
        // True is returned once the request has been passed to the player, whatever the player
        // then does with it.
        return true;
    }

    @Override
    public boolean isHard() {
        EZMediaPlayer player = ezMediaPlayer;
        return player != null && player.isHard();
    }

    /** Digital zoom: the part of the picture shown, or the whole picture when disabled. */
    @Override
    public synchronized void setDisplayRegion(boolean enable, RectF original, RectF current) {
        displayRegion = enable ? current : null;
    }

    public synchronized RectF getDisplayRegion() {
        return displayRegion;
    }

    /** A play through a device login asks the device for a key frame so that it shows at once. */
    protected void setMakeKeyFrame() {
        // Needs a NetSDK login id of 0 or more and a play that has not been stopped.
        if (sdkInitParam == null || sdkInitParam.iNetSDKUserId < 0 || stopStatus) {
            return;
        }
        // iStreamType 1 asks for a main-stream key frame and 2 for a sub-stream one; any other
        // stream type sends nothing.
        if (sdkInitParam.iStreamType == 1) {
            HCNetSDK.getInstance().NET_DVR_MakeKeyFrame(sdkInitParam.iNetSDKUserId, sdkInitParam.iChannelNumber);
        } else if (sdkInitParam.iStreamType == 2) {
            HCNetSDK.getInstance().NET_DVR_MakeKeyFrameSub(sdkInitParam.iNetSDKUserId, sdkInitParam.iChannelNumber);
        }
    }

    protected synchronized void submitAppLocalPlayEvent() {
        if (appLocalPlayEvent != null) {
            appLocalPlayEvent.stopTime = System.currentTimeMillis();
            OblatixLog.log(appLocalPlayEvent);
            // Clearing the event after logging keeps it from being logged twice; the debug line
            // below is written even when there was nothing to submit.
            appLocalPlayEvent = null;
        }
        LogHelper.d(TAG, "submitAppLocalPlayEvent");
    }
}
