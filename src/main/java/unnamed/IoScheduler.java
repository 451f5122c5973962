package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The scheduler that cloud and disk work runs on. */
public class IoScheduler {

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler get() {
        return io();
    }

    /** The scheduler of short work that should not hold the main thread. */
    public static Scheduler background() {
        return Schedulers.computation();
    }
}
