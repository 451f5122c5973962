package com.hikvision.hikconnect.isapi;

import com.videogo.exception.BaseException;

/** An ISAPI request that the cloud or the device refused, with the code it gave (-1 when none). */
public class ISAPIException extends BaseException {

    public ISAPIException(int errorCode) {
        super("ISAPI request failed: " + errorCode, errorCode);
    }
}
