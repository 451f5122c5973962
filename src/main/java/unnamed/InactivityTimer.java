package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Closes a scanner left without a scan for five minutes, so that the camera is not kept on. */
public class InactivityTimer {

    private static final long INACTIVITY_MS = 5 * 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable close;

    public InactivityTimer(final Activity activity) {
        close = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(close);
        handler.postDelayed(close, INACTIVITY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(close);
    }
}
