package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the app's background tasks; the quit stops them all and lets the pool go. */
public class TaskController {

    private static TaskController instance;

    private ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized TaskController getInstance() {
        if (instance == null) {
            instance = new TaskController();
        }
        return instance;
    }

    /** Stops every running task. */
    public synchronized void stopAll() {
        executor.shutdownNow();
    }

    /** Lets the controller go: the next getInstance makes a new one. */
    public void release() {
        synchronized (TaskController.class) {
            instance = null;
        }
    }
}
