package com.videogo.pre.http.bean.isapi;

/** Which of its links the hub is connected through. */
public class CommuniStatusResp {
    public Boolean wired;
    public Boolean wifi;
    public Boolean mobile;
}
