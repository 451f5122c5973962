package com.hikvision.hikconnect.preview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlaybackControlTest {

    /** A file's name is its last path segment less its extension; one without an extension stays whole. */
    @Test
    public void fileNameDropsOnlyAnExtensionThatIsThere() {
        assertEquals("cam_123456789", PlaybackControl.getFileName("/sd/rec/cam_123456789.mp4"));
        assertEquals("cam_123456789", PlaybackControl.getFileName("/sd/rec/cam_123456789"));
    }
}
