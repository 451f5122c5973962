package com.videogo.restful.exception;

import com.videogo.exception.BaseException;

/**
 * A cloud request that failed: the server's error code, or a network error code.
 */
public class VideoGoNetSDKException extends BaseException {

    public VideoGoNetSDKException() {
        super();
    }

    public VideoGoNetSDKException(String message, int errorCode) {
        super(message, errorCode);
    }

    public VideoGoNetSDKException(String message, int errorCode, Object object) {
        super(message, errorCode, object);
    }
}
