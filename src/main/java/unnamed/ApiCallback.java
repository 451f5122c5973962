package unnamed;

/** The answer of an ApiCall run with enqueue, on the main thread. */
public abstract class ApiCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(Throwable throwable);
}
