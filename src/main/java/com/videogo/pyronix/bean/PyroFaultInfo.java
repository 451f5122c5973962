package com.videogo.pyronix.bean;

/** One fault the panel reports. */
public class PyroFaultInfo {
    private String faultInfo;

    public String getFaultInfo() {
        return faultInfo;
    }
}
