// Stand-in for CSJ's TTAdNative (an ad SDK, not rebuilt): serves a blank rewarded video, loaded
// and cached at once, or an error for an empty slot id.
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

public class TTAdNative {

    public static final int ERROR_EMPTY_SLOT_ID = 40004;

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (TextUtils.isEmpty(adSlot.getCodeId())) {
            listener.onError(ERROR_EMPTY_SLOT_ID, "empty slot id");
            return;
        }
        listener.onRewardVideoAdLoad(new TTRewardVideoAd());
        listener.onRewardVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
