package com.videogo.pre.http.bean.isapi.constant;

/** A subsystem's arm state, as the hub names it. */
public enum ArmWay {
    DISARM("disarm"), ARMING("arming"), AWAY("away"), STAY("stay");

    public final String value;

    ArmWay(String value) {
        this.value = value;
    }
}
