/*
 * Static string-keyed object registry shared by all callers; getProxy returns null for an absent
 * key, and its unchecked cast fails only where the caller assigns the result.
 */
package com.ralnoro.util;

import java.util.HashMap;
import java.util.Map;

public class Proxy {
    private static Map<String, Object> map = new HashMap<String, Object>();

    public static void addProxy(String key, Object object) {
        // A key mapped to null counts as absent, so it can be added again.
        if (map.get(key) != null) {
            throw new RuntimeException("had exist one key-object, key:" + key);
        } else {
            map.put(key, object);
        }
    }

    public static <T> T getProxy(String key) {
        return (T) map.get(key);
    }

    public static void removeProxy(String key) {
        if (map.get(key) != null) {
            map.remove(key);
        }
    }

    public static void clearAll() {
        map = new HashMap<String, Object>();
    }

}
