package com.cydevo.android;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cydevo.android.RNManager.RNVideoADManager;
import com.facebook.react.ReactActivity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * The React activity. It holds the rewarded video ads between their callbacks and is the GDT
 * listener, whose events reach JS through RNVideoADManager with type "gdt".
 */
public class RNActivity extends ReactActivity implements RewardVideoADListener {

    public TTAdNative mTTAdNative;
    public TTRewardVideoAd mTTRewardVideoAd;
    public RewardVideoAD rewardVideoAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
    }

    private RNVideoADManager videoADManager() {
        return MainApplication.getMyReactNativePackage().videoADManager;
    }

    @Override
    public void onADLoad() {
    }

    @Override
    public void onVideoCached() {
        // The video is cached, so the ad plays without waiting.
        rewardVideoAD.showAD();
    }

    @Override
    public void onADShow() {
        videoADManager().sendVideoADShowToRN("gdt");
    }

    @Override
    public void onReward() {
        videoADManager().sendVideoADSucceedToRN("gdt");
    }

    @Override
    public void onADClose() {
        videoADManager().sendVideoADCloseToRN("gdt");
    }

    @Override
    public void onError(AdError adError) {
        videoADManager().sendVideoADErrorToRN("gdt", adError.getErrorMsg(), adError.getErrorCode());
    }
}
