package com.oblatix.ezdatasource;

import com.google.common.base.Optional;

import io.reactivex.Observable;

/**
 * One piece of data that can be read from the cloud, from the local copy, or from both in
 * either order, synchronously, with a listener, or as an Observable.
 */
public interface DataRequest<T, E extends Throwable> {

    /** Asks the cloud only. */
    T remote() throws E;

    /** Reads the local copy only; it fails with no checked error, so callers need not catch one. */
    T local();

    /** Asks the cloud; if that fails, the local copy answers, else the cloud's error is thrown. */
    T remoteLocal() throws E;

    /** Reads the local copy; if it holds nothing, asks the cloud. */
    T localRemote() throws E;

    /** The request's usual form: local-then-remote. */
    T get() throws E;

    void asyncRemote(AsyncListener<T, E> listener);

    void asyncGet(AsyncListener<T, E> listener);

    void asyncGet(AsyncFlowListener<T, E> listener);

    Observable<Optional<T>> rxRemote();

    Observable<Optional<T>> rxGet();
}
