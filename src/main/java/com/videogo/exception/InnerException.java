package com.videogo.exception;

/** An error inside the app itself (bad parameters, missing data). */
public class InnerException extends BaseException {

    public InnerException(String message, int errorCode) {
        super(message, errorCode);
    }

    /** A failure of the app's own, with no error code. */
    public InnerException(String message) {
        super(message, 0);
    }
}
