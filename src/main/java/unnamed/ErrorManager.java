package unnamed;

/** The error code of the last device network SDK call that failed. */
public class ErrorManager {

    private static final ErrorManager INSTANCE = new ErrorManager();

    private int lastError;

    public static ErrorManager getInstance() {
        return INSTANCE;
    }

    public synchronized int getLastError() {
        return lastError;
    }

    public synchronized void setLastError(int lastError) {
        this.lastError = lastError;
    }
}
