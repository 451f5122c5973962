// Stand-in for the analytics SDK's network state (obfuscated as com.flurry.sdk.as): the kind of
// network and whether one is connected, as the bundled NetworkProvider reports them.
package com.flurry.sdk;

public final class as {

    public enum a {
        NONE_OR_UNKNOWN, NETWORK_AVAILABLE, WIFI, CELL
    }

    public final a type;
    public final boolean available;

    public as(a type, boolean available) {
        this.type = type;
        this.available = available;
    }
}
