package com.videogo.pre.http.bean.isapi.constant;

/** Whether an output (a siren, a relay) is on. */
public enum OutputStatus {
    on, off
}
