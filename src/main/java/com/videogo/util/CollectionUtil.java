package com.videogo.util;

import java.util.ArrayList;
import java.util.Collection;

/** Collection checks. */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /** True when both hold equal elements in the same order. */
    public static boolean isEqual(Collection<?> a, Collection<?> b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.size() == b.size() && new ArrayList<>(a).equals(new ArrayList<>(b));
    }
}
