package com.videogo.pre.http.bean.isapi.constant;

/** The certification standards a hub may follow. */
public enum CertiStandard {
    EN, NORMAL
}
