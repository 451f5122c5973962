package com.hikvision.hikconnect.isapi;

/** Carries a request's text to a device: over the v2 path with a command id, over v3 with an api key. */
public interface HttpTransfer<V3, V2> {

    V2 isapi(String deviceNo, int cmdId, String contents) throws Exception;

    V3 isapi(String deviceNo, String apiKey, int channelNo, String contents) throws Exception;
}
