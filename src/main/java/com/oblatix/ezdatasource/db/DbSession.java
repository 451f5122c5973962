package com.oblatix.ezdatasource.db;

/**
 * A session on one local database: its tables and its transaction.
 */
public interface DbSession {

    <T> Dao<T> dao(Class<T> type);

    void beginTransaction();

    void commit();

    void rollback();

    void release();
}
