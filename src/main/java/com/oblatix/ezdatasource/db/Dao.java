/*
 * Keeps a model's rows in a list shared with its owner, locking every read and write on that list.
 * insertOrUpdate finds rows with the same key by reading, through reflection, each PrimaryKey
 * field in the class chain of the incoming row. It removes those rows and appends the new one.
 * select returns a copy, so callers can iterate it without holding the lock.
 */
package com.oblatix.ezdatasource.db;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * The rows of one model in a local database. A row replaces the stored row whose
 * {@link PrimaryKey} fields hold the same values.
 */
public class Dao<T> {

    private final List<Object> table;

    Dao(List<Object> table) {
        this.table = table;
    }

    @SuppressWarnings("unchecked")
    public List<T> select(Query query) {
        List<T> result = new ArrayList<>();
        synchronized (table) {
            for (Object row : table) {
                // A null query selects every row.
                if (query == null || query.matches(row)) {
                    result.add((T) row);
                }
            }
        }
        return result;
    }

    public T selectOne(Query query) {
        List<T> rows = select(query);
        // Gives the first match in list order, that is, the one stored longest ago; null when none
        // match.
        return rows.isEmpty() ? null : rows.get(0);
    }

    public void insertOrUpdate(T row) {
        insertOrUpdate(Arrays.asList(row));
    }

    public void insertOrUpdate(Collection<? extends T> rows) {
        synchronized (table) {
            for (T row : rows) {
                Iterator<Object> it = table.iterator();
                while (it.hasNext()) {
                    if (sameKey(it.next(), row)) {
                        it.remove();
                    }
                }
                // An updated row moves to the end of the list; if the input holds two rows with
                // one key, the later one is kept.
                table.add(row);
            }
        }
    }

    public void delete(T row) {
        delete(Arrays.asList(row));
    }

    public void delete(Collection<? extends T> rows) {
        synchronized (table) {
            // removeAll matches rows by equals, not by their key fields.
            table.removeAll(rows);
        }
    }

    private static boolean sameKey(Object stored, Object row) {
        if (stored == row) {
            return true;
        }
        boolean keyed = false;
        for (Class<?> type = row.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    keyed = true;
                    if (!Objects.equals(Query.read(stored, field.getName()), Query.read(row, field.getName()))) {
                        return false;
                    }
                }
            }
        }
        // A class with no PrimaryKey field matches only the very same instance, so such rows are
        // always appended. For example, CameraInfo ("A", 1) against a stored ("A", 2) returns
        // false.
        return keyed;
    }
}
