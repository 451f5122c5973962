package com.videogo.exception;

/** An error of the device network SDK, with its code offset by 330000. */
public class HCNetSDKException extends BaseException {

    public HCNetSDKException(String message, int errorCode) {
        super(message, errorCode);
    }
}
