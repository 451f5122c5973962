// Stand-in for React Native's JavaScript module marker: an interface whose calls go to JavaScript.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
