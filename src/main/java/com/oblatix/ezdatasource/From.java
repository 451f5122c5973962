package com.oblatix.ezdatasource;

/**
 * Where a result came from: the cloud or the local copy.
 */
public enum From {
    REMOTE,
    LOCAL
}
