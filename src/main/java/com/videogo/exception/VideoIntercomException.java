package com.videogo.exception;

/** A failure that a video intercom reports with its own result code (rc). */
public class VideoIntercomException extends BaseException {

    public VideoIntercomException(int errorCode) {
        super("video intercom error " + errorCode, errorCode);
    }
}
