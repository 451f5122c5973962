package unnamed;

import io.reactivex.ObservableOnSubscribe;

/**
 * An Rx source: what an Observable made with create emits.
 */
public interface RxSource<T> extends ObservableOnSubscribe<T> {
}
