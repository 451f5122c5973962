package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * A v3 cloud request of a Retrofit API. execute() gives the answer, or throws the cloud's error
 * code (or a network error code) as a VideoGoNetSDKException.
 */
public interface ApiCall<T> {

    T execute() throws VideoGoNetSDKException;

    /** Runs the request off the main thread and hands its answer, or its error, to the callback on the main thread. */
    default void enqueue(final ApiCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final T answer = execute();
                main.post(() -> callback.onSuccess(answer));
            } catch (final VideoGoNetSDKException e) {
                main.post(() -> callback.onError(e));
            }
        }).start();
    }
}
