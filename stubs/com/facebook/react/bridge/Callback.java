// Stand-in for React Native's callback: a JavaScript function handed to a native method, to be
// invoked once. The host that plays JavaScript's part implements it.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
