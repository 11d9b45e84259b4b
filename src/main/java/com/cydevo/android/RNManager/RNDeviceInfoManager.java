/*
 * Sends device and push identifiers from native code to JavaScript as events, not as return
 * values. Each helper builds a WritableMap and emits it through RCTDeviceEventEmitter on its own
 * fixed channel, so JS must subscribe to these channels before it calls the exposed methods. The
 * universal ID and the channel name are emitted at once. The push registration ID arrives later,
 * from a MobPush callback.
 */
package com.cydevo.android.RNManager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.cydevo.android.constant.UrlConstant;
import com.cydevo.android.utils.UniversalID;

public class RNDeviceInfoManager extends ReactContextBaseJavaModule {

    /**
     * Event names that JS listens on. Each helper below emits on exactly one of them, so renaming
     * a constant silently breaks the matching JS listener.
     */
    private  static final String saveUniversalIDChannel  = "NotificationRNSaveUniversalID";
    private  static final String saveAPNsTokenChannel = "NotificationRNSaveAPNsToken";
    private  static final String saveAppChannelEvent = "NotificationRNSaveAppChannel";
    private  static final String saveAPNsObjectChannel = "NotificationRNSaveAPNsObject";

    public RNDeviceInfoManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() { return "RNDeviceInfoManager"; }

    /**
     * 获取UniversalID
     */
    @ReactMethod public void notificationUniversalIDToRN() throws Exception {
        sendUniversalIDToRN();
    }

    /**
     * Emits {id: universal ID} on the universal-ID channel. It is public, so native code can call
     * it directly as well as through the exposed method.
     */
    public void sendUniversalIDToRN() {
        WritableMap params = Arguments.createMap();
        // The application's context, as JS may call this before an activity is attached.
        Context context = getReactApplicationContext();
        @SuppressLint("MissingPermission")
        String universalID = UniversalID.getUniversalID(context);
        params.putString("id",universalID);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(saveUniversalIDChannel, params);
    }

    /**
     * 保存 APNsToken & channel
     */

    @ReactMethod public void notificationPushAPNsTokenToRN() throws Exception {
        // The token is emitted from an asynchronous callback, while the channel event below is
        // emitted immediately. JS can therefore receive the channel event before the token event
        // and must not rely on their order.
        sendPushAPNsTokenToRN();
        // The app's fixed channel, the same one the start config sends.
        sendChannelName(UrlConstant.CHANNEL_NAME);
    }

    public void sendPushAPNsTokenToRN() {
        MobPush.getRegistrationId(new MobPushCallback<String>() {
            @Override
            public void onCallback(String registrationID) {
                WritableMap params = Arguments.createMap();
                // The key is apnsToken even though the value is the MobPush registration ID, so JS
                // reads it under that key.
                params.putString("apnsToken",registrationID);
                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(saveAPNsTokenChannel, params);
            }
        });
    }

    public void sendChannelName(String str) {
        WritableMap params = Arguments.createMap();
        params.putString("channel",str);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(saveAppChannelEvent, params);
    }

    /**
     * Emits a {type, value} pair on the APNs-object channel, passing both strings through
     * unchanged.
     */
    public void sendAPNsObjectToRN(String type,String str) {
        WritableMap params = Arguments.createMap();
        params.putString("type",type);
        params.putString("value",str);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(saveAPNsObjectChannel, params);
    }
}
