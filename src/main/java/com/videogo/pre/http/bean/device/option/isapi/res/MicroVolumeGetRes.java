package com.videogo.pre.http.bean.device.option.isapi.res;

import com.videogo.pre.http.bean.device.option.isapi.req.AudioIn;

import org.simpleframework.xml.Root;

/** A device's answer to a microphone volume query. */
@Root(name = "AudioIn", strict = false)
public class MicroVolumeGetRes extends AudioIn {
}
