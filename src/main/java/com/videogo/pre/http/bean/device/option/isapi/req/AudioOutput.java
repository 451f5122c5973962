package com.videogo.pre.http.bean.device.option.isapi.req;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The volume of a device's speaker, as it is set over ISAPI. */
@Root(name = "AudioOut", strict = false)
public class AudioOutput {

    @Element(name = "AudioOutVolume", required = false)
    public AudioOutVolume audioOutVolume;

    @Root(name = "AudioOutVolume", strict = false)
    public static class AudioOutVolume {
        @Element(name = "type", required = false)
        public String type;

        @Element(name = "volume", required = false)
        public int volume;
    }
}
