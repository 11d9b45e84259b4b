/*
 * React Native module that loads rewarded video ads through two SDK paths tagged "csj" and "gdt",
 * using slot ids kept in SPHelper. Both paths need the current activity to be RNActivity and keep
 * their ad objects in that activity's fields. For "csj", onRewardVideoAdLoad first stores the ad
 * and attaches its listener, then onRewardVideoCached shows it on the main thread and clears the
 * field. Ad events go back to JavaScript through four device-event channels whose payload always
 * carries the type tag.
 */
package com.cydevo.android.RNManager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.cydevo.android.RNActivity;
import com.cydevo.android.constant.Key;
import com.cydevo.android.utils.SPHelper;

import java.util.HashMap;

public class RNVideoADManager extends ReactContextBaseJavaModule {

    public RNVideoADManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Event names emitted to the device event emitter; JavaScript listeners must subscribe with
     * these exact strings.
     */
    private final static String videoADShowChannel = "NotificationRNVideoADShow";
    private final static String videoADCloseChannel = "NotificationRNVideoADClose";
    private final static String videoADSucceedChannel = "NotificationRNVideoADSucceed";
    private final static String videoADErrorChannel = "NotificationRNVideoADError";

    /**
     * Needs a userId entry, and the current activity must be an RNActivity, or the cast throws.
     * The ad is requested in vertical orientation with a fixed media extra string.
     */
    @ReactMethod
    public void notificationShowCsjVideoADToRN(ReadableMap map) throws Exception {
        HashMap<String, Object> pramsMap = map.toHashMap();
        RNActivity rnActivity = (RNActivity) getReactApplicationContext().getCurrentActivity();
        SPHelper sp = SPHelper.getInstance(rnActivity);
        String codeId = sp.getString(Key.CSJ_AD_SLOTID);
        String userId = pramsMap.get("userId").toString();
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setUserID(userId).setMediaExtra("media_extra").setOrientation(TTAdConstant.VERTICAL).build();
        rnActivity.mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("_______", "广告请求失败---" + message);
                sendVideoADErrorToRN("csj", message, code);
            }

            @Override
            public void onRewardVideoCached() {
                Log.e("_______", "视频下载成功");
                // A null field here means no loaded ad is waiting, for example one already shown;
                // then the callback only logs.
                if (rnActivity.mTTRewardVideoAd != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            rnActivity.mTTRewardVideoAd.showRewardVideoAd(rnActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                            // Cleared after showing, so a later cache callback cannot show the
                            // same ad again.
                            rnActivity.mTTRewardVideoAd = null;
                        }
                    });
                } else {
                    Log.e("_______", "空");
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("_______", "素材加载完毕");
                // Stored before onRewardVideoCached reads it, which depends on the load callback
                // coming first.
                rnActivity.mTTRewardVideoAd = ad;
                rnActivity.mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        sendVideoADShowToRN("csj");
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        sendVideoADCloseToRN("csj");
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {
                        // This callback provides no code or message, so a fixed message and -1 are
                        // sent.
                        sendVideoADErrorToRN("csj", "视频加载失败", -1);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }
        });
    }

    /**
     * The map's contents are not used. Each call replaces the activity's rewardVideoAD with a new
     * instance and loads it, passing rnActivity as the third constructor argument.
     */
    @ReactMethod
    public void notificationShowGdtVideoADToRN(ReadableMap map) throws Exception {
        map.toHashMap();
        RNActivity rnActivity = (RNActivity) getReactApplicationContext().getCurrentActivity();
        SPHelper sp = SPHelper.getInstance(rnActivity);
        rnActivity.rewardVideoAD = new RewardVideoAD(rnActivity, sp.getString(Key.GDT_AD_SLOTID), rnActivity);
        rnActivity.rewardVideoAD.loadAD();
    }

    /**
     * Every sender builds a fresh map with a "type" entry and emits it on its own channel.
     */
    public void sendVideoADCloseToRN(String type) {
        WritableMap map = Arguments.createMap();
        map.putString("type", type);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(videoADCloseChannel, map);
    }

    public void sendVideoADShowToRN(String type) {
        WritableMap map = Arguments.createMap();
        map.putString("type", type);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(videoADShowChannel, map);
    }

    /**
     * Error payloads add "msg" and "code" to the type tag, carrying the SDK's values or the fixed
     * ones above.
     */
    public void sendVideoADErrorToRN(String type, String msg, int code) {
        WritableMap map = Arguments.createMap();
        map.putString("type", type);
        map.putString("msg", msg);
        map.putInt("code", code);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(videoADErrorChannel, map);
    }

    public void sendVideoADSucceedToRN(String type) {
        WritableMap map = Arguments.createMap();
        map.putString("type", type);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(videoADSucceedChannel, map);
    }

    @Override
    public String getName() {
        return "RNVideoADManager";
    }
}
