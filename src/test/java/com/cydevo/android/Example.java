package com.cydevo.android;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Does JS's part: starts the app, calls one React method and prints each event that JS receives.
 * mvn -q test -Dtest=Example -Dcall=Module.method -Dargs='[{"key":"value"}]'
 * With -Dcall=Module alone it prints the module's constants.
 */
public class Example extends StartedApp {

    @Test
    public void call() throws Exception {
        String[] call = System.getProperty("call", "TDProfileType").split("\\.");
        NativeModule module = bridge.getNativeModule(call[0]);
        if (call.length == 1) {
            for (Map.Entry<String, Object> constant : new TreeMap<>(module.getConstants()).entrySet()) {
                System.out.println(constant.getKey() + " " + constant.getValue());
            }
            return;
        }
        JSONArray json = new JSONArray(System.getProperty("args", "[]"));
        Object[] args = new Object[json.length()];
        for (int i = 0; i < args.length; i++) {
            args[i] = fromJs(json.get(i));
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(call[1]) && method.isAnnotationPresent(ReactMethod.class)) {
                method.invoke(module, args);
            }
        }
        for (int i = 0; i < 30; i++) {
            runLooper(100);
            Thread.sleep(10);
        }
        for (Map.Entry<String, Object> event : bridge.getJSEvents()) {
            System.out.println(event.getKey() + " " + new JSONObject((Map<?, ?>) event.getValue()));
        }
    }

    /** A JS value as React Native hands it over: objects as maps, numbers as Double. */
    private static Object fromJs(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJs(((JSONObject) value).get(key)));
            }
            return JavaOnlyMap.from(map);
        }
        return value instanceof Number ? ((Number) value).doubleValue() : value;
    }
}
