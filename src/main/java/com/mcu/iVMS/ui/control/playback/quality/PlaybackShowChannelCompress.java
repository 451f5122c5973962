package com.mcu.iVMS.ui.control.playback.quality;

/**
 * The compression chosen for a channel's converted playback: resolution (lines), frame rate (fps)
 * and bit rate (kbps).
 */
public class PlaybackShowChannelCompress {

    public int resolution;
    public int frameRate;
    public int bitRate;

    public PlaybackShowChannelCompress(int resolution, int frameRate, int bitRate) {
        this.resolution = resolution;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
    }
}
