// Stand-in for CSJ's TTAdConstant (an ad SDK, not rebuilt).
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;

    enum RitScenes { CUSTOMIZE_SCENES }
}
