package com.videogo.pre.http.bean.isapi.constant;

/** Switching an output on or off. */
public enum OutputCtrl {
    OPEN("open"), CLOSE("close");

    public final String value;

    OutputCtrl(String value) {
        this.value = value;
    }
}
