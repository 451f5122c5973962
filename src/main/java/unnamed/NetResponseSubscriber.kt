package unnamed

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** An answer's observer that needs only onNext; onError and the rest may be overridden. */
abstract class NetResponseSubscriber<T> : Observer<T> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onError(e: Throwable) {
        Logger.error("NetResponseSubscriber", e.toString())
    }

    override fun onComplete() {
    }
}
