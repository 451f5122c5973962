package com.videogo.pre.http.bean.device.option.isapi.req;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The volume of a device's microphone, as it is set over ISAPI. */
@Root(name = "AudioIn", strict = false)
public class AudioIn {

    @Element(name = "AudioInVolume", required = false)
    public AudioInVolume audioInVolume;

    @Root(name = "AudioInVolume", strict = false)
    public static class AudioInVolume {
        @Element(name = "type", required = false)
        public String type;

        @Element(name = "volume", required = false)
        public int volume;
    }
}
