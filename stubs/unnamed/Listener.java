// Stand-in for the analytics SDK's listener (kept in the app under a lost name): told of each
// update a provider or the SDK's bus hands on.
package unnamed;

public interface Listener<T> {
    void onEvent(T event);
}
