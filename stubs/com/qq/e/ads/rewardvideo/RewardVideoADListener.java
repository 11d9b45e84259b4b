// Stand-in for GDT's RewardVideoADListener (an ad SDK, not rebuilt).
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onReward();

    void onADClose();

    void onError(AdError adError);
}
