// Stand-in for React Native's ReactActivity (React Native is native code and JS; nothing served
// runs on a JVM). Creating the activity builds the bridge: a ReactApplicationContext around the
// application and the modules of every package of the application's ReactNativeHost.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

public abstract class ReactActivity extends Activity {

    private ReactApplicationContext reactContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactContext = new ReactApplicationContext(getApplication());
        for (ReactPackage reactPackage : ((ReactApplication) getApplication()).getReactNativeHost().getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                reactContext.addNativeModule(module);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactContext.onHostResume(this);
    }

    public ReactApplicationContext getReactContext() {
        return reactContext;
    }
}
