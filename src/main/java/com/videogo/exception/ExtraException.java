package com.videogo.exception;

/** An error found on the phone before or beside a request: input that fails a check, or a partial result. */
public class ExtraException extends BaseException {

    public ExtraException(String message, int errorCode) {
        super(message, errorCode);
    }

    public ExtraException(String message, int errorCode, Object object) {
        super(message, errorCode, object);
    }
}
