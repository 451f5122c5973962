package com.oblatix.ezdatasource;

/**
 * Receives both sides of a local-then-remote request on the main thread: the local copy first,
 * then the cloud's answer or the error.
 */
public abstract class AsyncFlowListener<T, E extends Throwable> {

    public void onLocal(T result) {
    }

    public void onRemote(T result) {
    }

    public void onError(E error) {
    }
}
