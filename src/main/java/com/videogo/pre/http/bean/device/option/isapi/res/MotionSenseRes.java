package com.videogo.pre.http.bean.device.option.isapi.res;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A device's motion detection settings, of which the sensitivity (0 to 6) is read. */
@Root(name = "MotionDetection", strict = false)
public class MotionSenseRes {

    @Element(name = "MotionDetectionLayout", required = false)
    public MotionDetectionLayout motionDetectionLayout;

    @Root(name = "MotionDetectionLayout", strict = false)
    public static class MotionDetectionLayout {
        @Element(name = "sensitivityLevel", required = false)
        public Integer sensitivityLevel;
    }
}
