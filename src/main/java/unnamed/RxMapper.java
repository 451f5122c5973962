package unnamed;

import io.reactivex.functions.Function;

/**
 * An Rx map function.
 */
public interface RxMapper<T, R> extends Function<T, R> {
}
