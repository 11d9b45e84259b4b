// Stand-in for MobPush's callback (push service, not rebuilt).
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T data);
}
