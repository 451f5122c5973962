// Stand-in for React Native's factory of the maps and arrays handed to JavaScript: plain Java
// collections here, as no JavaScript engine runs on this host.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class Arguments {

    private Arguments() {
    }

    public static WritableMap createMap() {
        return new MapOfValues();
    }

    public static WritableArray createArray() {
        return new ArrayOfValues();
    }

    private static final class MapOfValues implements WritableMap {
        private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

        @Override
        public void putInt(String key, int value) {
            values.put(key, value);
        }

        @Override
        public void putString(String key, String value) {
            values.put(key, value);
        }

        @Override
        public int getInt(String name) {
            return (Integer) values.get(name);
        }

        @Override
        public String getString(String name) {
            return (String) values.get(name);
        }

        @Override
        public HashMap<String, Object> toHashMap() {
            // Values put with putInt come back here as Integer, whereas React Native's native map
            // hands every number back as a Double.
            return new HashMap<>(values);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }

    private static final class ArrayOfValues implements WritableArray {
        private final ArrayList<Object> values = new ArrayList<>();

        @Override
        public void pushString(String value) {
            values.add(value);
        }

        @Override
        public ArrayList<Object> toArrayList() {
            return new ArrayList<>(values);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
