package com.videogo.androidpn;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import unnamed.R;

/** The sounds of pushes: the voice of an alarm type, and a ringtone tried out in the settings. */
public final class NoticeVoiceUtil {

    private static MediaPlayer player;

    private NoticeVoiceUtil() {
    }

    /** The raw sound of an alarm type's voice: this build has one voice for every type. */
    public static int getAlarmVoiceId(int alarmType) {
        return R.raw.alarm_voice;
    }

    /** Plays the sound at the address once, in place of one that plays. */
    public static synchronized void play(Context context, String uri) {
        stop();
        player = MediaPlayer.create(context, Uri.parse(uri));
        if (player != null) {
            player.start();
        }
    }

    public static synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
