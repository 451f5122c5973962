/*
 * Collects field and condition pairs through chained builder calls. matches then reads each named
 * field from a row by reflection, searching up the class chain, and accepts the row only if every
 * condition passes. An empty query matches any row.
 */
package com.oblatix.ezdatasource.db;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Conditions on the fields of a stored model, all of which a row must meet.
 */
public class Query {

    private interface Condition {
        boolean test(Object value);
    }

    /**
     * Parallel to conditions: index i of one pairs with index i of the other, and add keeps them
     * in step.
     */
    private final List<String> fields = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();

    private Query add(String field, Condition condition) {
        fields.add(field);
        conditions.add(condition);
        return this;
    }

    public Query equalTo(String field, final Object expected) {
        // A null expected value matches only a null field.
        return add(field, value -> expected == null ? value == null : expected.equals(value));
    }

    public Query in(String field, final Collection<?> values) {
        // A null collection matches no row.
        return add(field, value -> values != null && values.contains(value));
    }

    public Query in(String field, Object[] values) {
        // A null array stays null, so it also matches nothing.
        return in(field, values == null ? null : Arrays.asList(values));
    }

    public Query isNotNull(String field) {
        return add(field, value -> value != null);
    }

    public Query isNotEmpty(String field) {
        // Tests toString, so a non-string value such as 0 counts as non-empty.
        return add(field, value -> value != null && !TextUtils.isEmpty(value.toString()));
    }

    boolean matches(Object row) {
        for (int i = 0; i < fields.size(); i++) {
            // Stops at the first failing condition, so later fields are not read.
            if (!conditions.get(i).test(read(row, fields.get(i)))) {
                return false;
            }
        }
        return true;
    }

    static Object read(Object row, String name) {
        // Starts at the row's own class, so a subclass field hides a superclass field of the same
        // name.
        for (Class<?> type = row.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(row.getClass().getName() + " has no field " + name);
    }
}
