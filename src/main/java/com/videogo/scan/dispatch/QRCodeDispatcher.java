package com.videogo.scan.dispatch;

import android.app.Activity;

/** Handles a kind of scanned code that is not a device label. */
public abstract class QRCodeDispatcher {

    /** Whether the code can be handled in this login state (1 signed in, 0 not). */
    public abstract boolean isLoginStateMatched(int loginState);

    /** Handles the code; with returnAfterSuccess the scanner closes after. */
    public abstract void execute(Activity activity, boolean returnAfterSuccess);
}
