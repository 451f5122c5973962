/*
 * Declares what a shown stream adds to IStreamer: where frames are drawn, sound on or off, still
 * capture, recording to a file, the on-screen time, flow and size reports, hard or soft decoding,
 * and a zoom region. Player implements it over a native EZMediaPlayer.
 */
package com.oblatix.ezplayer.player;

import android.graphics.RectF;

import com.oblatix.ezplayer.error.PlayerException;

import java.util.Calendar;

/** A stream that is shown: surface, sound, capture, recording, OSD time and zoom. */
public interface IPlayer extends IStreamer {

    void setPlaySurface(Object surface);

    void setSoundOpen(boolean open);

    void openSound();

    void closeSound();

    boolean isSoundOpen();

    void setScreenCount(int screenCount);

    boolean capture(String filePath);

    boolean capturePicture(String picturePath, String thumbnailPath);

    void startRecord(String videoPath, String thumbnailPath) throws PlayerException;

    void stopRecord();

    Calendar getOSDTime();

    long getStreamFlow();

    String getVideoSizeString();

    boolean switchToHard(boolean hard);

    boolean isHard();

    void setDisplayRegion(boolean enable, RectF original, RectF current);

    int getPlayStatus();
}
