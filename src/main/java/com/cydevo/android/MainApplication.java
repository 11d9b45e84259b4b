/*
 * Builds the React Native host from one shared package and, at startup, initialises MobSDK and
 * fetches a start config on a background thread. The config request walks the domain list starting
 * at the stored line index. The first line whose answer parses stores its own index and the two ad
 * slot ids through SPHelper, so the next launch tries that line first. If every line fails,
 * nothing is stored and earlier values stay.
 */
package com.cydevo.android;

import android.app.Application;
import android.util.Log;

import com.cydevo.android.bean.Body;
import com.cydevo.android.bean.Data;
import com.cydevo.android.constant.Key;
import com.cydevo.android.constant.UrlConstant;
import com.cydevo.android.pay.sandPay.AppUtils;
import com.cydevo.android.utils.SPHelper;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.google.gson.Gson;
import com.mob.MobSDK;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Static so that activities outside the bridge can reach the same instance the host gives
     * React; its manager fields are filled only once React has created the modules.
     */
    private static final MyReactNativePackage myReactNativePackage = new MyReactNativePackage();

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            // Only this package is registered, so every native module JS can call comes from it.
            return Collections.<ReactPackage>singletonList(myReactNativePackage);
        }
    };

    public static MyReactNativePackage getMyReactNativePackage() {
        return myReactNativePackage;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobSDK.init(this);
        // The config is fetched off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // loadConfig does blocking network I/O, which Android does not allow on the main
                // thread.
                loadConfig(UrlConstant.DOMAIN_NAME);
            }
        }).start();
    }

    /**
     * Asks the server line stored under DOMAIN_INDEX for the start config, and the next lines in
     * turn when it fails. The line that answers is stored, and so are the ad slot ids it gives.
     */
    public void loadConfig(String[] domains) {
        SPHelper sp = SPHelper.getInstance(this);
        String query;
        try {
            // A failure here, in the package lookup or in encoding, ends the load before any
            // request is made.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            query = Key.BID + "=" + URLEncoder.encode(AppUtils.getPackageName(this), "UTF-8")
                    + "&" + Key.VERSION + "=" + URLEncoder.encode(version, "UTF-8")
                    + "&" + Key.CHANNEL + "=" + URLEncoder.encode(UrlConstant.CHANNEL_NAME, "UTF-8");
        } catch (Exception e) {
            Log.e("_______", "配置请求参数失败", e);
            return;
        }
        int index = sp.getInt(Key.DOMAIN_INDEX);
        for (int i = 0; i < domains.length; i++) {
            // Wraps around the list: with three domains and a stored index of 2, the lines are
            // tried in the order 2, 0, 1.
            int line = (index + i) % domains.length;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(domains[line] + UrlConstant.START + "?" + query).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                Gson gson = new Gson();
                // body.data is itself a JSON string and is parsed a second time into Data. A
                // connect or read failure after 10 seconds, bad JSON, or a missing body all land
                // in the catch below, and the next line is tried.
                Body body = gson.fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), Body.class);
                Data data = gson.fromJson(body.data, Data.class);
                // Runs only after both parses succeed, so a failing line never replaces the saved
                // index.
                sp.getEditor().putInt(Key.DOMAIN_INDEX, line)
                        .putString(Key.CSJ_AD_SLOTID, data.csj_slotid)
                        .putString(Key.GDT_AD_SLOTID, data.gdt_slotid)
                        .commit();
                return;
            } catch (Exception e) {
                Log.e("_______", "配置请求失败: " + domains[line], e);
            }
        }
    }
}
