package com.cydevo.android;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The app as a user starts it: the manifest's application, then RNActivity with its bridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedApp {

    protected RNActivity activity;
    protected ReactApplicationContext bridge;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(RNActivity.class).setup().get();
        bridge = activity.getReactContext();
    }

    @SuppressWarnings("unchecked")
    protected <T> T module(String name) {
        return (T) bridge.getNativeModule(name);
    }

    /** Lets the main looper run what is due within the next millis. */
    protected static void runLooper(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The data of each event that JS received under this name, in order. */
    @SuppressWarnings("unchecked")
    protected List<Map<String, Object>> jsEvents(String name) {
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (bridge.getJSEvents()) {
            for (Map.Entry<String, Object> event : bridge.getJSEvents()) {
                if (event.getKey().equals(name)) {
                    found.add((Map<String, Object>) event.getValue());
                }
            }
        }
        return found;
    }

    /** The data of the one event that JS received under this name. */
    protected Map<String, Object> jsEvent(String name) {
        List<Map<String, Object>> found = jsEvents(name);
        if (found.size() != 1) {
            throw new AssertionError(name + " received " + found.size() + " times: " + bridge.getJSEvents());
        }
        return found.get(0);
    }
}
