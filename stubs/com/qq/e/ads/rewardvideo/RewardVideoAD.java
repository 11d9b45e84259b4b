// Stand-in for GDT's RewardVideoAD (an ad SDK, not rebuilt): serves a blank rewarded video,
// loaded and cached at once, or an error for an empty slot id.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    public static final int ERROR_EMPTY_SLOT_ID = 4001;

    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            listener.onError(new AdError(ERROR_EMPTY_SLOT_ID, "empty slot id"));
            return;
        }
        listener.onADLoad();
        listener.onVideoCached();
    }

    public void showAD() {
        listener.onADShow();
        listener.onReward();
        listener.onADClose();
    }
}
