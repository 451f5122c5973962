package com.videogo.pre.http.bean.isapi.constant;

/** Who linked a camera to a zone: the hub itself (its own channel) or the app. */
public enum RelatorType {
    host, app
}
