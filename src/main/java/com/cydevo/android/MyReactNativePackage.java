/*
 * Builds the list of modules React registers and keeps its own references to the pay,
 * authorization and video-ad managers, so activities outside the bridge can hand results to them.
 * The three fields are assigned each time createNativeModules runs. They are null until React
 * first builds the modules, and afterwards they point at the newest instances.
 */
package com.cydevo.android;

import com.cydevo.android.RNManager.RNAuthorizeManager;
import com.cydevo.android.RNManager.RNDeviceInfoManager;
import com.cydevo.android.RNManager.RNMobVerifyManager;
import com.cydevo.android.RNManager.RNPayManager;
import com.cydevo.android.RNManager.RNShareManager;
import com.cydevo.android.RNManager.RNVideoADManager;
import com.cydevo.android.RNManager.TDProfileType;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates every module that JS calls. The modules that activities answer through are kept, so
 * results that come back from WeChat, QQ, the pay apps and the ads reach JS.
 */
public class MyReactNativePackage implements ReactPackage {

    public RNPayManager payManager;
    public RNAuthorizeManager authoraizeManager;
    public RNVideoADManager videoADManager;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Created before the list so that the instance registered with React and the instance kept
        // in the field are the same object.
        payManager = new RNPayManager(reactContext);
        authoraizeManager = new RNAuthorizeManager(reactContext);
        videoADManager = new RNVideoADManager(reactContext);
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RNDeviceInfoManager(reactContext));
        modules.add(new RNMobVerifyManager(reactContext));
        modules.add(payManager);
        modules.add(new RNShareManager(reactContext));
        modules.add(videoADManager);
        modules.add(new TDProfileType(reactContext));
        modules.add(authoraizeManager);
        return modules;
    }
}
