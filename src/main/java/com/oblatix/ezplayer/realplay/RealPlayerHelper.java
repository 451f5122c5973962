package com.oblatix.ezplayer.realplay;

/** Live view and talk: the stage a session is in. */
public class RealPlayerHelper {

    private RealPlayerHelper() {
    }

    /** Stages of a live play or a talk; the code names only the resting one, where both begin. */
    public enum PlayStage {
        STOP_STAGE
    }
}
