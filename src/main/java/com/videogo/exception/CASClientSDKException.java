package com.videogo.exception;

/** An error of the CAS client (device record search, operation codes), with its code offset by 380000. */
public class CASClientSDKException extends BaseException {

    public CASClientSDKException(String message, int errorCode) {
        super(message, errorCode);
    }
}
