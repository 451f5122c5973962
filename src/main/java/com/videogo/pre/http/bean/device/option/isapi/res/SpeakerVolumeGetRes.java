package com.videogo.pre.http.bean.device.option.isapi.res;

import com.videogo.pre.http.bean.device.option.isapi.req.AudioOutput;

import org.simpleframework.xml.Root;

/** A device's answer to a speaker volume query. */
@Root(name = "AudioOut", strict = false)
public class SpeakerVolumeGetRes extends AudioOutput {
}
