// Stand-in for React Native's JavaOnlyMap: a map that crosses the bridge in either direction.
// JS numbers arrive as Double, as they do from React Native.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class JavaOnlyMap extends HashMap<String, Object> implements WritableMap {

    public static JavaOnlyMap from(Map<String, Object> map) {
        JavaOnlyMap javaOnlyMap = new JavaOnlyMap();
        javaOnlyMap.putAll(map);
        return javaOnlyMap;
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(this);
    }

    @Override
    public void putString(String key, String value) {
        put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        put(key, value);
    }
}
