package com.videogo.exception;

/** A failure that a device (alarm host, door station) reports with its own error code. */
public class AlarmHostException extends BaseException {

    public AlarmHostException(int errorCode) {
        super("device error " + errorCode, errorCode);
    }
}
