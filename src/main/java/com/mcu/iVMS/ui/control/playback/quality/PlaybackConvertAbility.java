package com.mcu.iVMS.ui.control.playback.quality;

/**
 * What a device on the local network can convert a channel's recordings to for playback: whether
 * it converts at all, and the resolutions (lines), frame rates (fps) and bit rates (kbps) it offers.
 */
public class PlaybackConvertAbility {

    public final boolean supported;
    public final int[] resolutions;
    public final int[] frameRates;
    public final int[] bitRates;

    /** From the device's answer {resolutions, frame rates, bit rates}; an empty list of any means no conversion. */
    public PlaybackConvertAbility(int[][] ability) {
        resolutions = ability[0];
        frameRates = ability[1];
        bitRates = ability[2];
        supported = resolutions.length > 0 && frameRates.length > 0 && bitRates.length > 0;
    }
}
