package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

/** The app's log and analytics, as the hybrid pages write to them. */
public interface LogModuleInterface {
    void xlogAction(int type, String content);

    void dclogJSON(String jsonStr);

    void dclogAction(int actionKey);

    void sceneErrorLog(String category, String sceneName, int errorCode, String errorDesc);

    void crashReport(String name, String ver, String bizProps, String errorMessage, String errorStack);
}
