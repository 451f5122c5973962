/*
 * Computes the pad card size once, on the first request, from the screen width in pixels, and then
 * keeps returning that first result.
 */
package com.hikvision.hikconnect.cameralist.home.pad.common;

import unnamed.LocalInfo;

/** The size of the pad home list's cards and their pictures: half the screen wide, 16:9. */
public class PadItemCardParamsCache {

    private static PadItemCardParamsCache instance;

    public final int width;
    public final int height;
    public final int imageWidth;
    public final int imageHeight;

    private PadItemCardParamsCache(int screenWidth) {
        // Example: a 1600 px wide screen gives cards 800 px wide and 800 * 9 / 16 = 450 px high,
        // and integer division rounds any remainder down.
        width = screenWidth / 2;
        height = width * 9 / 16;
        imageWidth = width;
        imageHeight = height;
    }

    /**
     * Synchronized, so two first callers cannot both build the instance; after that the size stays
     * the one from the first call.
     */
    public static synchronized PadItemCardParamsCache getInstance() {
        if (instance == null) {
            instance = new PadItemCardParamsCache(
                    LocalInfo.getInstance().getContext().getResources().getDisplayMetrics().widthPixels);
        }
        return instance;
    }
}
