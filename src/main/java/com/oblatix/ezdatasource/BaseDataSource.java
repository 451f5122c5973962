package com.oblatix.ezdatasource;

/**
 * A source of data (the cloud, the local database) used by one repository.
 */
public class BaseDataSource {

    protected final BaseRepository repository;

    public BaseDataSource(BaseRepository repository) {
        this.repository = repository;
    }

    public BaseRepository getRepository() {
        return repository;
    }
}
