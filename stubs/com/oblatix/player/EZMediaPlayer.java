// Stand-in for the native media player (com.oblatix.player.EZMediaPlayer). It plays a stream as a
// device would for the engine: after start() it reports prepared, the frame size and playing on
// its own thread, keeps an OSD time (the clock for live view; for playback a position from
// szStartTime that moves with the speed and pauses), ends a playback at szStopTime, writes a small
// placeholder picture on capture and the stream's bytes on recording. It decodes and draws nothing.
package com.oblatix.player;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;

import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class EZMediaPlayer {

    public enum MediaInfo {
        MEDIA_INFO_NEED_TOKENS,
        MEDIA_INFO_SWITCH_TO_PRIVATE_STREAM,
        MEDIA_INFO_SWITCH_TO_P2P,
        MEDIA_INFO_SWITCH_TO_DIRECT_INNER,
        MEDIA_INFO_SWITCH_TO_DIRECT_OUTER,
        MEDIA_INFO_SWITCH_TO_DIRECT_REVERSE,
        MEDIA_INFO_PLAY_PREPARED,
        MEDIA_INFO_VIDEO_SIZE_CHANGED,
        MEDIA_INFO_START_PLAYING
    }

    public enum MediaError {
        MEDIA_ERROR_UNKNOWN,
        MEDIA_ERROR_SECRET_KEY,
        MEDIA_ERROR_TIMEOUT,
        MEDIA_ERROR_OUTOF_MEMORY
    }

    public interface OnInfoListener {
        boolean onInfo(EZMediaPlayer player, MediaInfo info);
    }

    public interface OnErrorListener {
        boolean onError(EZMediaPlayer player, MediaError error, int detailErrorCode);
    }

    public interface OnCompletionListener {
        void onCompletion(EZMediaPlayer player);
    }

    public interface OnDelayListener {
        void onDelay(EZMediaPlayer player, float delayTime);
    }

    public interface OnStreamDataListener {
        void onDataCallBack(int dataType, byte[] data, int len);
    }

    /** Time of the frame on show; month runs from 1 to 12. */
    public static class EZOSDTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int min;
        public int sec;
    }

    private static final int ERROR = -1;
    /** Client types, in the engine's play type numbers: the server's stream, or a NetSDK login. */
    private static final int CLIENT_PRIVATE_STREAM = 0;
    private static final int CLIENT_NETSDK = 7;
    /** Stream data types: the header first, then the stream. */
    private static final int DATA_HEADER = 1;
    private static final int DATA_STREAM = 2;
    /** Speed for each playback rate code (the index); 0 is not a code and plays at 1. */
    private static final float[] SPEEDS = {1, 1, 2, 0.5f, 4, 0.25f, 8, 0.125f, 16, 0.0625f};
    private static final long TICK_MILLIS = 1000;
    /** The stand-in device: one thread that sends every stream's frames and callbacks. */
    private static final ScheduledExecutorService DEVICE = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "EZMediaPlayer");
        thread.setDaemon(true);
        return thread;
    });

    private final InitParam param;
    /** Playback range in milliseconds; both are -1 for live view. */
    private final long playbackStart;
    private final long playbackStop;

    private volatile OnInfoListener onInfoListener;
    private volatile OnErrorListener onErrorListener;
    private volatile OnCompletionListener onCompletionListener;
    private volatile OnStreamDataListener onStreamDataListener;

    private String secretKey;
    private boolean hard;
    private boolean opened;
    private boolean playing;
    private boolean paused;
    private float speed;
    private long position;
    private long playMillis;
    private long streamFlow;
    private boolean started;
    private OutputStream record;
    private ScheduledFuture<?> ticker;

    public EZMediaPlayer(EZStreamClientManager streamClientManager, InitParam param) {
        this.param = param;
        long start = parseTime(param.szStartTime);
        long stop = parseTime(param.szStopTime);
        boolean playback = start >= 0 && stop >= 0;
        playbackStart = playback ? start : -1;
        playbackStop = playback ? stop : -1;
        speed = param.iPlaybackSpeed > 0 && param.iPlaybackSpeed < SPEEDS.length ? SPEEDS[param.iPlaybackSpeed] : 1;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /** The stand-in stream has no delay to report. */
    public void setDelayListener(OnDelayListener listener) {
    }

    public void setOnStreamDataListener(OnStreamDataListener listener) {
        onStreamDataListener = listener;
    }

    public synchronized void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public synchronized void setHard(boolean hard) {
        this.hard = hard;
    }

    public synchronized void switchToHard(boolean hard) {
        this.hard = hard;
    }

    public synchronized boolean isHard() {
        return hard;
    }

    /** The stand-in device sends its stream as it is. */
    public void setPlaybackConvert(int bitrate, int resolution, int frameRate) {
    }

    /** Nothing is drawn, so a surface is taken and left as it is. */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void setDisplayEx(SurfaceTexture texture) {
    }

    public void refreshPlay() {
    }

    public void start() {
        synchronized (this) {
            if (opened) {
                return;
            }
            opened = true;
            started = true;
            position = playbackStart;
        }
        DEVICE.execute(this::open);
    }

    public synchronized void stop() {
        close();
    }

    public void release() {
        stop();
        onInfoListener = null;
        onErrorListener = null;
        onCompletionListener = null;
        onStreamDataListener = null;
    }

    /** A stream that names a key (szPermanetkey, its twice-MD5) opens only with that secret key. */
    private void open() {
        boolean keyMissing;
        synchronized (this) {
            if (!opened) {
                return;
            }
            keyMissing = !TextUtils.isEmpty(param.szPermanetkey)
                    && (TextUtils.isEmpty(secretKey) || !param.szPermanetkey.equalsIgnoreCase(md5(md5(secretKey))));
            if (keyMissing) {
                close();
            } else {
                playing = true;
            }
        }
        if (keyMissing) {
            OnErrorListener listener = onErrorListener;
            if (listener != null) {
                listener.onError(this, MediaError.MEDIA_ERROR_SECRET_KEY, 0);
            }
            return;
        }
        info(MediaInfo.MEDIA_INFO_PLAY_PREPARED);
        info(MediaInfo.MEDIA_INFO_VIDEO_SIZE_CHANGED);
        info(MediaInfo.MEDIA_INFO_START_PLAYING);
        stream(DATA_HEADER, header());
        synchronized (this) {
            if (playing) {
                ticker = DEVICE.scheduleAtFixedRate(this::tick, TICK_MILLIS, TICK_MILLIS, TimeUnit.MILLISECONDS);
            }
        }
    }

    private void tick() {
        boolean completed;
        synchronized (this) {
            if (!playing || paused) {
                return;
            }
            playMillis += TICK_MILLIS;
            if (isPlayback()) {
                position = Math.min(playbackStop, position + (long) (TICK_MILLIS * speed));
            }
            completed = isPlayback() && position >= playbackStop;
        }
        stream(DATA_STREAM, ("frame " + currentMillis() + "\n").getBytes(StandardCharsets.UTF_8));
        if (completed) {
            synchronized (this) {
                close();
            }
            OnCompletionListener listener = onCompletionListener;
            if (listener != null) {
                listener.onCompletion(this);
            }
        }
    }

    private void info(MediaInfo info) {
        OnInfoListener listener = onInfoListener;
        if (listener != null) {
            listener.onInfo(this, info);
        }
    }

    private void stream(int dataType, byte[] data) {
        synchronized (this) {
            streamFlow += data.length;
            if (record != null) {
                try {
                    record.write(data);
                } catch (IOException e) {
                    stopRecordingEx();
                }
            }
        }
        OnStreamDataListener listener = onStreamDataListener;
        if (listener != null) {
            listener.onDataCallBack(dataType, data, data.length);
        }
    }

    private byte[] header() {
        return ("stand-in stream " + param.szDevSerial + " channel " + param.iChannelNumber + " "
                + getVideoWidth() + "x" + getVideoHeight() + "\n").getBytes(StandardCharsets.UTF_8);
    }

    private void close() {
        opened = false;
        playing = false;
        paused = false;
        if (ticker != null) {
            ticker.cancel(false);
            ticker = null;
        }
        stopRecordingEx();
    }

    private boolean isPlayback() {
        return playbackStart >= 0;
    }

    private long currentMillis() {
        return isPlayback() ? position : System.currentTimeMillis();
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /** Main stream 1920x1080, sub stream (type 2) 640x360; 0 until the stream plays. */
    public synchronized int getVideoWidth() {
        return playing ? (param.iStreamType == 2 ? 640 : 1920) : 0;
    }

    public synchronized int getVideoHeight() {
        return playing ? (param.iStreamType == 2 ? 360 : 1080) : 0;
    }

    public int getClientType() {
        return param.iNetSDKUserId >= 0 ? CLIENT_NETSDK : CLIENT_PRIVATE_STREAM;
    }

    public synchronized long getStreamFlow() {
        return streamFlow;
    }

    public synchronized EZOSDTime getOSDTime() {
        if (!playing) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMillis());
        EZOSDTime time = new EZOSDTime();
        time.year = calendar.get(Calendar.YEAR);
        time.month = calendar.get(Calendar.MONTH) + 1;
        time.day = calendar.get(Calendar.DAY_OF_MONTH);
        time.hour = calendar.get(Calendar.HOUR_OF_DAY);
        time.min = calendar.get(Calendar.MINUTE);
        time.sec = calendar.get(Calendar.SECOND);
        return time;
    }

    public synchronized boolean playSound() {
        return playing;
    }

    public synchronized boolean stopSound() {
        return playing;
    }

    public synchronized boolean pausePlayback() {
        if (!playing || !isPlayback()) {
            return false;
        }
        paused = true;
        return true;
    }

    public synchronized boolean resumePlayback() {
        if (!playing || !isPlayback()) {
            return false;
        }
        paused = false;
        return true;
    }

    public int pauseCloudPlayback() {
        return pausePlayback() ? 0 : ERROR;
    }

    public int resumeCloudPlayback() {
        return resumePlayback() ? 0 : ERROR;
    }

    /** Moves the playback to a time within its range. */
    public synchronized int seekCloudPlayback(String time) {
        long millis = parseTime(time);
        if (!playing || !isPlayback() || millis < playbackStart || millis > playbackStop) {
            return ERROR;
        }
        position = millis;
        return 0;
    }

    /** Takes a rate code from 1 to 9 (1, 2, 1/2, 4, 1/4, 8, 1/8, 16, 1/16 times) for a playback. */
    public synchronized boolean setPlaybackRate(int rate) {
        if (!isPlayback() || rate < 1 || rate >= SPEEDS.length) {
            return false;
        }
        speed = SPEEDS[rate];
        return true;
    }

    /** Writes a small grey JPEG in place of the frame on show; 0 when written. */
    public int capture(String filePath) {
        if (!isPlaying()) {
            return ERROR;
        }
        Bitmap picture = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            return picture.compress(Bitmap.CompressFormat.JPEG, 80, out) ? 0 : ERROR;
        } catch (IOException e) {
            return ERROR;
        } finally {
            picture.recycle();
        }
    }

    /** Writes the stream (its header, then each frame) to the file until stopRecordingEx. */
    public synchronized boolean startRecordingEx(String filePath) {
        if (!playing || record != null) {
            return false;
        }
        try {
            record = new FileOutputStream(filePath);
            record.write(header());
            return true;
        } catch (IOException e) {
            stopRecordingEx();
            return false;
        }
    }

    public synchronized void stopRecordingEx() {
        if (record != null) {
            try {
                record.close();
            } catch (IOException ignored) {
            }
            record = null;
        }
    }

    public synchronized boolean isRecording() {
        return record != null;
    }

    /** What the stream did, as JSON; null when it never started. */
    public synchronized String getRootStatistics() {
        if (!started) {
            return null;
        }
        Map<String, Object> statistics = new LinkedHashMap<>();
        statistics.put("devSerial", param.szDevSerial);
        statistics.put("channelNo", param.iChannelNumber);
        statistics.put("streamSource", param.iStreamSource);
        statistics.put("clientType", getClientType());
        statistics.put("streamFlow", streamFlow);
        statistics.put("playTime", playMillis);
        return new JSONObject(statistics).toString();
    }

    /** The stand-in stream goes one way only, so there are no sub statistics. */
    public String[] getSubStatistics() {
        return new String[0];
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads yyyyMMddHHmmss from the digits of a time such as 20240102T030405Z; -1 when none. */
    private static long parseTime(String time) {
        String digits = time == null ? "" : time.replaceAll("\\D", "");
        if (digits.length() < 14) {
            return -1;
        }
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(digits.substring(0, 14)).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
