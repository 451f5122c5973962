// Stand-in for React Native's promise: how a native method answers a JavaScript call later. The
// host that plays JavaScript's part implements it.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(Throwable throwable);
}
