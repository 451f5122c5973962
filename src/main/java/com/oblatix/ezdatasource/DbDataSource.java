package com.oblatix.ezdatasource;

import com.oblatix.ezdatasource.db.DbSession;

/**
 * A data source over the local database; each instance opens its own session.
 */
public abstract class DbDataSource extends BaseDataSource {

    private DbSession dbSession;

    public DbDataSource(BaseRepository repository) {
        super(repository);
    }

    public abstract DbSession newSession();

    public void initDbSession() {
        dbSession = newSession();
    }

    public DbSession getDbSession() {
        if (dbSession == null) {
            initDbSession();
        }
        return dbSession;
    }
}
