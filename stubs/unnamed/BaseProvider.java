// Stand-in for the analytics SDK's provider base (kept in the app under a lost name): a named
// source of updates that keeps its listeners, hands each update to all of them, and runs its work
// in order on the SDK's one worker thread.
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseProvider<T> {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "analytics-worker");
        thread.setDaemon(true);
        return thread;
    });

    public final String name;
    private final List<Listener<T>> listeners = new CopyOnWriteArrayList<>();

    protected BaseProvider(String name) {
        this.name = name;
    }

    public void addListener(Listener<T> listener) {
        listeners.add(listener);
    }

    protected void notifyListeners(T update) {
        for (Listener<T> listener : listeners) {
            listener.onEvent(update);
        }
    }

    protected void execute(Runnable task) {
        WORKER.execute(task);
    }

    public abstract void refresh();
}
