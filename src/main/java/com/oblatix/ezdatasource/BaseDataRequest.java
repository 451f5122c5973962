/*
 * Every read form is built from the raw reads rawRemote and rawLocal, each passed through wrap
 * before the caller sees it. The synchronous forms combine the two reads in a fixed order. The
 * asyncRemote and asyncGet forms run those synchronous forms on one thread pool shared by all
 * requests. They post each listener call to the main thread through a single Handler, created on
 * first use. The rx forms run the synchronous forms when subscribed and give a null result as an
 * absent Optional.
 */
package com.oblatix.ezdatasource;

import android.os.Handler;
import android.os.Looper;

import com.google.common.base.Optional;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import io.reactivex.Observable;

/**
 * A request built from two raw reads: {@link #rawRemote} asks the cloud, {@link #rawLocal}
 * reads the local copy. Each receives the other side's result where there is one, else null.
 * Every other form is made of these two; subclasses override what they need. Listeners are
 * called on the main thread.
 */
public abstract class BaseDataRequest<T, E extends Throwable> implements DataRequest<T, E> {

    /**
     * A cached pool makes new threads as needed and reuses idle ones, so concurrent requests never
     * wait for one another.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();
    private static Handler sMainHandler;

    protected final Executor mExecutor = EXECUTOR;

    /** Asks the cloud; none by default. */
    public T rawRemote(Object preResult) throws E {
        return null;
    }

    /** Reads the local copy; none by default. A local read fails with no checked error. */
    public T rawLocal(Object preResult) {
        return null;
    }

    /** Gives a raw result in the form the caller receives. */
    @SuppressWarnings("unchecked")
    protected T wrap(Object result) {
        // The cast is unchecked, so a raw result of the wrong type fails only where the caller
        // uses it; subclasses override this when the raw value needs converting.
        return (T) result;
    }

    @Override
    public T remote() throws E {
        return wrap(rawRemote(null));
    }

    @Override
    public T local() {
        return wrap(rawLocal(null));
    }

    @Override
    @SuppressWarnings("unchecked")
    public T remoteLocal() throws E {
        // Any Throwable from the cloud, unchecked ones included, leads to the local copy; only
        // when that is null is the cloud's own error rethrown.
        try {
            return remote();
        } catch (Throwable error) {
            T local = rawLocal(null);
            if (local == null) {
                throw (E) error;
            }
            return wrap(local);
        }
    }

    @Override
    public T localRemote() throws E {
        T local = rawLocal(null);
        // The cloud is asked with a null preResult here, not with the local value, and wrap is
        // applied once to whichever side answered.
        return wrap(local != null ? local : rawRemote(null));
    }

    @Override
    public T get() throws E {
        return localRemote();
    }

    @Override
    public void asyncRemote(final AsyncListener<T, E> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                deliverRemote(listener);
            }
        });
    }

    @Override
    public void asyncGet(final AsyncListener<T, E> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final T local;
                try {
                    // An error from the local read is delivered as is and the cloud is not asked.
                    local = local();
                } catch (Throwable error) {
                    postError(listener, error);
                    return;
                }
                if (local == null) {
                    // An empty local copy falls through to the cloud on this same worker thread,
                    // so the listener gets exactly one result or one error.
                    deliverRemote(listener);
                } else if (listener != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(local, From.LOCAL);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void asyncGet(final AsyncFlowListener<T, E> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    final T local = local();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // onLocal is called even when the local copy is null.
                            listener.onLocal(local);
                        }
                    });
                    // The cloud is given the local result, so rawRemote can compare or merge with
                    // it; the main looper runs posts in order, so onRemote always follows onLocal.
                    final T remote = wrap(rawRemote(local));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRemote(remote);
                        }
                    });
                } catch (final Throwable error) {
                    // A local failure skips the cloud entirely; a cloud failure comes after
                    // onLocal has been posted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError((E) error);
                        }
                    });
                }
            }
        });
    }

    @Override
    public Observable<Optional<T>> rxRemote() {
        return Observable.create(emitter -> {
            try {
                emitter.onNext(Optional.fromNullable(remote()));
                emitter.onComplete();
            } catch (Throwable error) {
                // tryOnError drops the error when the subscriber has already disposed, instead of
                // reporting it as undeliverable.
                emitter.tryOnError(error);
            }
        });
    }

    @Override
    public Observable<Optional<T>> rxGet() {
        return Observable.create(emitter -> {
            try {
                emitter.onNext(Optional.fromNullable(get()));
                emitter.onComplete();
            } catch (Throwable error) {
                emitter.tryOnError(error);
            }
        });
    }

    private void deliverRemote(final AsyncListener<T, E> listener) {
        final T result;
        try {
            result = remote();
        } catch (Throwable error) {
            postError(listener, error);
            return;
        }
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(result, From.REMOTE);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void postError(final AsyncListener<T, E> listener, final Throwable error) {
        if (listener != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onError((E) error);
                }
            });
        }
    }

    /** Runs the task on the main thread. */
    protected static void runOnUiThread(Runnable task) {
        // The lock makes the Handler be created once, even when the first posts come from several
        // worker threads.
        synchronized (BaseDataRequest.class) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        sMainHandler.post(task);
    }
}
