package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;

/** Runs a presenter's request off the main thread, answers on it, and drops it with the presenter. */
public final class RxHelper {

    private RxHelper() {
    }

    public static <T> void subscribe(BasePresenter presenter, Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread())
                .doOnSubscribe(presenter::add).subscribe(observer);
    }
}
