package com.cydevo.android;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /** Runs the main looper until JS has received an event under this name, for 5 s at most. */
    protected Map<String, Object> awaitJsEvent(String name) throws InterruptedException {
        for (int i = 0; i < 500 && jsEvents(name).isEmpty(); i++) {
            runLooper(10);
            Thread.sleep(10);
        }
        return jsEvent(name);
    }

    /** A JS object with these keys and values, as React Native hands it over. */
    protected static JavaOnlyMap jsMap(Object... keysAndValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The view under this one, or this one, that shows the text; null if none does. */
    protected static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View viewWithText(Activity activity, String text) {
        return viewWithText(activity.getWindow().getDecorView(), text);
    }

    /** The intent that the app handed to another activity last, whichever context started it. */
    protected static Intent startedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Installs WeChat with the signing certificate that the OpenSDK checks for. */
    protected static void installWeChat() throws IOException {
        String sdk = new String(WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class").readAllBytes(),
                StandardCharsets.ISO_8859_1);
        Matcher certificate = Pattern.compile("308202[0-9a-f]{100,}").matcher(sdk);
        certificate.find();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(certificate.group())};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
    }

    /** WeChat's provider, which the OpenSDK queries to launch a mini program: keeps the last query. */
    public static class WeChatProvider extends ContentProvider {
        public static Uri queried;
        public static String[] queryArgs;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            queried = uri;
            queryArgs = selectionArgs;
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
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
