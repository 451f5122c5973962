package com.videogo.pyronix.bean;

/** One entry of an EVBEZA panel's history: its time (dd/MM/yy HH:mm:ss) and what happened. */
public class PyroHistoryInfo {
    private String date;
    private String information;

    public String getDate() {
        return date;
    }

    public String getInformation() {
        return information;
    }
}
