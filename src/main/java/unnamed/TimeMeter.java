package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts down once a second on the main thread from {@link #countdown}, telling its listeners each
 * new value, down to 0.
 */
public class TimeMeter {

    public final List<TimestampListener> listeners = new ArrayList<>();
    public int countdown;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            countdown--;
            for (TimestampListener listener : new ArrayList<>(listeners)) {
                listener.onTimeChanged(countdown);
            }
            if (countdown > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TimeMeter(TimestampListener listener) {
        listeners.add(listener);
    }

    public void start() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
