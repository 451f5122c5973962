// Stand-in for React Native's native module type (its Android runtime's native libraries do not
// load on this host): a module is known to JavaScript by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
