// Stand-in for CSJ's TTAdSdk (an ad SDK, not rebuilt).
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
