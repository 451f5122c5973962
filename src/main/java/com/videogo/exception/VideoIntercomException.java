package com.videogo.exception;

/** A door phone's refusal of a command, with the code (rc) it answered. */
public class VideoIntercomException extends BaseException {

    public VideoIntercomException(int rc) {
        super("door phone answered " + rc, rc);
    }
}
