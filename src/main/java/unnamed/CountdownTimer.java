/*
 * Wraps Android's CountDownTimer with a fixed one-second interval and forwards its onTick and
 * onFinish to the subclass's methods. start and cancel pass straight to the inner timer.
 */
package unnamed;

import android.os.CountDownTimer;

/** Counts down from a length of time on the main thread, ticking each second. */
public abstract class CountdownTimer {

    private final CountDownTimer timer;

    public CountdownTimer(long millisInFuture) {
        // With 5000 ms, ticks come about each second with millisUntilFinished near 5000, 4000 and
        // so on, and then onFinish.
        timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountdownTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                CountdownTimer.this.onFinish();
            }
        };
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final void start() {
        timer.start();
    }

    public final void cancel() {
        timer.cancel();
    }
}
