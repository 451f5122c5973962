package com.mcu.iVMS.ui.control.playback.quality;

/**
 * The compression a device on the local network converts a channel's recordings to, as it last
 * told it.
 */
public class PlaybackConvertDeviceCompress {

    /** One value of the compression, as the device gives it. */
    public static class CompressValue {
        public final int value;

        public CompressValue(int value) {
            this.value = value;
        }
    }

    public final CompressValue resolution;
    public final CompressValue frameRate;
    public final CompressValue bitRate;

    public PlaybackConvertDeviceCompress(int resolution, int frameRate, int bitRate) {
        this.resolution = new CompressValue(resolution);
        this.frameRate = new CompressValue(frameRate);
        this.bitRate = new CompressValue(bitRate);
    }
}
