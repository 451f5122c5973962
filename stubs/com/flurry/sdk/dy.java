// Stand-in for the analytics SDK's task (obfuscated as com.flurry.sdk.dy): a Runnable whose body
// is a(); a failure in it is logged and ends only that task, as on the SDK's worker.
package com.flurry.sdk;

import android.util.Log;

public abstract class dy implements Runnable {

    public abstract void a() throws Exception;

    @Override
    public final void run() {
        try {
            a();
        } catch (Throwable t) {
            Log.w("dy", "task failed", t);
        }
    }
}
