package com.oblatix.ezdatasource;

/**
 * The result of a request that has no value to give, such as a save or a delete.
 */
public final class Null {

    public static final Null INSTANCE = new Null();

    private Null() {
    }
}
