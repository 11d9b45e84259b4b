// Stand-in for React Native's ReactApplicationContext: the bridge. It wraps the application,
// knows the current activity, holds the modules by name, and hands each device event to the JS
// side, which here is the list of events that JS received.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactApplicationContext extends ContextWrapper {

    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private final List<Map.Entry<String, Object>> jsEvents = Collections.synchronizedList(new ArrayList<>());
    private final DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
            (eventName, data) -> jsEvents.add(new AbstractMap.SimpleImmutableEntry<>(eventName, data));
    private Activity currentActivity;

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void addNativeModule(NativeModule module) {
        nativeModules.put(module.getName(), module);
    }

    public NativeModule getNativeModule(String moduleName) {
        return nativeModules.get(moduleName);
    }

    /** The only JS module here is the device-event emitter. */
    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(emitter);
    }

    /** Every device event that reached JS, in order: its name and its data. */
    public List<Map.Entry<String, Object>> getJSEvents() {
        return jsEvents;
    }
}
