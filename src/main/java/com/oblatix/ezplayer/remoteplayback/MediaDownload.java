package com.oblatix.ezplayer.remoteplayback;

import android.app.Application;
import android.os.Handler;

import com.oblatix.ezplayer.common.InitParamConverter;
import com.oblatix.ezplayer.common.StreamClientManager;
import com.oblatix.ezplayer.error.PlayerException;
import com.oblatix.ezplayer.param.CameraParam;
import com.oblatix.ezplayer.param.DeviceParam;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.InitParam;
import com.videogo.remoteplayback.RemoteListUtil;

import java.util.Calendar;

/**
 * Downloads a clip of a device's recording: plays the time range from the device at the fastest
 * rate and writes its stream to a file. Its steps go to the handler as messages: 102 once the file
 * is being written, 126 when the whole range is in it, 112 when the recording needs the video
 * password, 127 with the player's error otherwise.
 */
public class MediaDownload {

    /** The fastest playback rate code (16 times). */
    private static final int FASTEST_RATE = 8;

    private final Application application;
    public Handler handler;
    public DownloadTaskParams downloadParam;
    private EZMediaPlayer player;

    public static class DownloadTaskParams {
        public CameraParam cameraInfo;
        public DeviceParam deviceInfo;
        public String dstFilePath;
        public String thumbnailsPath;
        public String thumbnailsPathByPlay;
        public long startTime;
        public long stopTime;
        public long createTime;
        /** Whether the download makes new files (from the camera's record paths) or rewrites given ones. */
        public boolean create = true;
    }

    public MediaDownload(Application application) {
        this.application = application;
    }

    public synchronized void start() throws PlayerException {
        final DownloadTaskParams params = downloadParam;
        if (params == null || params.cameraInfo == null || params.deviceInfo == null) {
            throw new PlayerException(400001);
        }
        stop();
        if (params.create) {
            params.createTime = System.currentTimeMillis();
            String[] paths = params.cameraInfo.getRecordFilePath(params.createTime);
            params.dstFilePath = paths[0] + ".mp4";
            params.thumbnailsPath = paths[1] + ".jpeg";
        }
        InitParam init = InitParamConverter.convertStreamInitParam(params.deviceInfo, params.cameraInfo, 2);
        init.szStartTime = RemoteListUtil.formatTime(toCalendar(params.startTime));
        init.szStopTime = RemoteListUtil.formatTime(toCalendar(params.stopTime));
        init.iPlaybackSpeed = FASTEST_RATE;
        if (params.deviceInfo.isEncrypt()) {
            init.szPermanetkey = params.deviceInfo.getEncryptPwd();
        }
        final EZMediaPlayer mediaPlayer = new EZMediaPlayer(StreamClientManager.getInstance().getEzStreamClientManager(), init);
        mediaPlayer.setSecretKey(params.deviceInfo.getPassword());
        mediaPlayer.setOnInfoListener((mp, info) -> {
            if (info == EZMediaPlayer.MediaInfo.MEDIA_INFO_START_PLAYING) {
                if (mp.startRecordingEx(params.dstFilePath)) {
                    mp.capture(params.thumbnailsPath);
                    send(102, 0);
                } else {
                    send(127, 400007);
                }
            }
            return true;
        });
        mediaPlayer.setCompletionListener(mp -> {
            mp.stopRecordingEx();
            send(126, 0);
        });
        mediaPlayer.setOnErrorListener((mp, error, code) -> {
            send(error == EZMediaPlayer.MediaError.MEDIA_ERROR_SECRET_KEY ? 112 : 127, code);
            return true;
        });
        player = mediaPlayer;
        mediaPlayer.start();
    }

    public synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** How far the download has come, 0 to 100: the time of the frame on show within the range. */
    public synchronized int getProgress() {
        DownloadTaskParams params = downloadParam;
        EZMediaPlayer.EZOSDTime osd = player != null ? player.getOSDTime() : null;
        if (params == null || osd == null || params.stopTime <= params.startTime) {
            return 0;
        }
        Calendar time = Calendar.getInstance();
        time.set(osd.year, osd.month - 1, osd.day, osd.hour, osd.min, osd.sec);
        long done = time.getTimeInMillis() - params.startTime;
        return (int) Math.max(0, Math.min(100, done * 100 / (params.stopTime - params.startTime)));
    }

    private void send(int what, int errorCode) {
        Handler target = handler;
        if (target != null) {
            target.obtainMessage(what, errorCode, 0).sendToTarget();
        }
    }

    private static Calendar toCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
