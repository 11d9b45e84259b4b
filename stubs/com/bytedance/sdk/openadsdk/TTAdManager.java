// Stand-in for CSJ's TTAdManager (an ad SDK, not rebuilt).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
