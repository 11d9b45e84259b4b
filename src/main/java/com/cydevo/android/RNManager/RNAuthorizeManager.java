package com.cydevo.android.RNManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cydevo.android.constant.Key;
import com.cydevo.android.qqapi.QQEntryActivity;
import com.cydevo.android.utils.SPHelper;

import java.util.HashMap;

/**
 * Starts WeChat and QQ login. The answers come back through WXEntryActivity and QQEntryActivity,
 * which hand them to JS through this module.
 */
public class RNAuthorizeManager extends ReactContextBaseJavaModule {

    private  static final String wxAuthorizeCodeChannel = "NotificationRNWXAuthorizeCode";
    private  static final String qqAuthorizeCodeChannel = "NotificationRNQQAuthorizeCode";

    /**
     * Replaced on every WeChat login; WXEntryActivity handles WeChat's answer through it.
     */
    public static IWXAPI iwxapi;

    public RNAuthorizeManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() { return "RNAuthorizeManager"; }

    /**
     * RN调用微信登录
     */
    @ReactMethod public void pushToWeChatAuthorize(ReadableMap map) throws Exception {
        HashMap<String, Object> pramsMap = map.toHashMap();
        String appid = pramsMap.get("appid").toString();
        iwxapi = WXAPIFactory.createWXAPI(getReactApplicationContext().getCurrentActivity(), appid);
        iwxapi.registerApp(appid);
        Log.e("_______", "开始微信登录");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WXEntryActivity accepts only answers with this state.
        req.state = "V5WX";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                iwxapi.sendReq(req);
            }
        });
    }

    /**
     * RN调用QQ登录
     */
    @ReactMethod public void pushToQQAuthorize(ReadableMap map) throws Exception {
        HashMap<String, Object> pramsMap = map.toHashMap();
        Activity activity = getReactApplicationContext().getCurrentActivity();
        // QQEntryActivity reads the app id and starts the login only for type 1.
        SPHelper.getInstance(activity).getEditor()
                .putString(Key.QQ_APP_KEY, pramsMap.get("appid").toString())
                .putInt(Key.QQ_TYPE_KEY, 1)
                .commit();
        activity.startActivity(new Intent(activity, QQEntryActivity.class));
    }

    /**
     * The code is empty when the login failed or the answer was not for this app's request.
     */
    public void sendWXAuthorizeCode(String code) {
        WritableMap params = Arguments.createMap();
        params.putString("code", code);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(wxAuthorizeCodeChannel, params);
    }

    public void sendQQAuthorizeCode(String accessToken, String openID) {
        WritableMap params = Arguments.createMap();
        params.putString("accessToken", accessToken);
        params.putString("openID", openID);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(qqAuthorizeCodeChannel, params);
    }
}
