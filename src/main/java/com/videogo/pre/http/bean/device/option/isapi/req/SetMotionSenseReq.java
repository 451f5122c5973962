package com.videogo.pre.http.bean.device.option.isapi.req;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The motion detection sensitivity (0 to 6) of a device's channel, as it is set over ISAPI. */
@Root(name = "MotionDetection", strict = false)
public class SetMotionSenseReq {

    @Element(name = "MotionDetectionLayout", required = false)
    public MotionDetectionLayout motionDetectionLayout = new MotionDetectionLayout();

    @Root(name = "MotionDetectionLayout", strict = false)
    public static class MotionDetectionLayout {
        @Element(name = "sensitivityLevel", required = false)
        public int sensitivityLevel;
    }
}
