package com.oblatix.ezdatasource.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A session on the local database named by a component. Realm's native library does not load
 * on this host, so the tables are kept in memory for the life of the process; a transaction
 * is undone by putting back the rows as they were when it began.
 */
public class RealmSession implements DbSession {

    private static final Map<Class<?>, Map<Class<?>, List<Object>>> DATABASES = new HashMap<>();

    private final Map<Class<?>, List<Object>> tables;
    private Map<Class<?>, List<Object>> saved;

    public RealmSession(Object component) {
        synchronized (DATABASES) {
            Map<Class<?>, List<Object>> db = DATABASES.get(component.getClass());
            if (db == null) {
                db = new HashMap<>();
                DATABASES.put(component.getClass(), db);
            }
            tables = db;
        }
    }

    @Override
    public <T> Dao<T> dao(Class<T> type) {
        synchronized (tables) {
            List<Object> table = tables.get(type);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(type, table);
            }
            return new Dao<>(table);
        }
    }

    @Override
    public void beginTransaction() {
        saved = new HashMap<>();
        synchronized (tables) {
            for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
                synchronized (e.getValue()) {
                    saved.put(e.getKey(), new ArrayList<>(e.getValue()));
                }
            }
        }
    }

    @Override
    public void commit() {
        saved = null;
    }

    @Override
    public void rollback() {
        if (saved == null) {
            return;
        }
        synchronized (tables) {
            for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
                List<Object> before = saved.get(e.getKey());
                synchronized (e.getValue()) {
                    e.getValue().clear();
                    if (before != null) {
                        e.getValue().addAll(before);
                    }
                }
            }
        }
        saved = null;
    }

    @Override
    public void release() {
        commit();
    }
}
