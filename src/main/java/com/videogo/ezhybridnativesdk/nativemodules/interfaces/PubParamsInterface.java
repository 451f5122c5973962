package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

/** The app's public request parameters that the hybrid pages send with their cloud requests. */
public interface PubParamsInterface {
    String getNetType();

    String getHost();

    String getHardCode();

    String getSessionId();

    String getClientType();

    String getClientVersion();

    String getUserPhone();
}
