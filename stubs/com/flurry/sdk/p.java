// Stand-in for the analytics SDK's app-state type (obfuscated as com.flurry.sdk.p): the state an
// app-state event carries. The bundled providers only compare it with FOREGROUND.
package com.flurry.sdk;

public enum p {
    FOREGROUND
}
