package com.videogo.pre.http.bean.device.option.isapi.req;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The area of a channel's picture where motion is detected, as a hex map of its grid's cells. */
@Root(name = "MotionDetection", strict = false)
public class SetMotionAreaReq {

    @Element(name = "MotionDetectionLayout", required = false)
    public MotionDetectionLayout motionDetectionLayout = new MotionDetectionLayout();

    @Root(name = "MotionDetectionLayout", strict = false)
    public static class MotionDetectionLayout {
        @Element(name = "layout", required = false)
        public Layout layout = new Layout();
    }

    @Root(name = "layout", strict = false)
    public static class Layout {
        @Element(name = "gridMap", required = false)
        public String gridMap;
    }
}
