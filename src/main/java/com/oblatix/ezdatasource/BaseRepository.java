package com.oblatix.ezdatasource;

/**
 * Base of the repositories; their data sources are built with it.
 */
public class BaseRepository {

    public BaseRepository() {
    }
}
