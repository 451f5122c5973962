package com.oblatix.ezplayer.error;

/**
 * A play failure with the engine's error code: 4000xx for the engine's own checks, or an SDK's
 * code in its own range (see convertSdkError).
 */
public class PlayerException extends Exception {

    private final int errorCode;

    public PlayerException(int errorCode) {
        super("player error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * A native player's detail code: codes already in a range (six digits) stay, a bare SDK code
     * goes into the stream range 260000 (for example 15 becomes 260015), and 0 stays 0.
     */
    public static int convertSdkError(int sdkError) {
        if (sdkError == 0 || sdkError >= 100000 || sdkError < 0) {
            return sdkError;
        }
        return 260000 + sdkError;
    }
}
