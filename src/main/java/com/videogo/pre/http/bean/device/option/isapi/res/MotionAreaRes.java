/*
 * Maps a device's MotionDetection XML with Simple XML; strict = false skips elements not listed
 * here, and required = false lets each listed element be missing, leaving null or 0. The grid's
 * size is read apart from the layout's gridMap.
 */
package com.videogo.pre.http.bean.device.option.isapi.res;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A device's motion detection settings, of which its grid and the hex map of its area are read. */
@Root(name = "MotionDetection", strict = false)
public class MotionAreaRes {

    /**
     * Null when the answer has no Grid. Columns times rows gives the cell count, e.g. 22 by 18 is
     * 396 cells, the length MotionAreaResult gives its map.
     */
    @Element(name = "Grid", required = false)
    public Grid grid;

    @Element(name = "MotionDetectionLayout", required = false)
    public MotionDetectionLayout motionDetectionLayout;

    @Root(name = "Grid", strict = false)
    public static class Grid {
        @Element(name = "columnGranularity", required = false)
        public int columnGranularity;

        @Element(name = "rowGranularity", required = false)
        public int rowGranularity;
    }

    @Root(name = "MotionDetectionLayout", strict = false)
    public static class MotionDetectionLayout {
        @Element(name = "layout", required = false)
        public Layout layout;
    }

    @Root(name = "layout", strict = false)
    public static class Layout {
        @Element(name = "gridMap", required = false)
        public String gridMap;
    }
}
