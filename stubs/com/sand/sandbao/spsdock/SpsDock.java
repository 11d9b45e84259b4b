// Stand-in for SandBao's SpsDock (billing, not rebuilt): the SandBao app is not here, so every
// payment answers "0002", the payment cannot proceed.
package com.sand.sandbao.spsdock;

import android.content.Context;

public class SpsDock {

    public SpsDock(Context context) {
    }

    public void callSps(String sandTn, ISpsListener listener) {
        listener.spsReturn(sandTn, "0002");
    }
}
