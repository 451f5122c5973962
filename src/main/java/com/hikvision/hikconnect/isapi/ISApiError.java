package com.hikvision.hikconnect.isapi;

/** An ISAPI interface method declared in a way that cannot make a request. */
public class ISApiError extends RuntimeException {

    public ISApiError(String format, Object... args) {
        super(String.format(format, args));
    }
}
