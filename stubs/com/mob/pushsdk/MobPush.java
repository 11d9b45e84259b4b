// Stand-in for MobPush (a push service, not rebuilt): this install's registration id, made once
// and then kept, answered asynchronously on the main thread.
package com.mob.pushsdk;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.UUID;

public class MobPush {

    public static void getRegistrationId(final MobPushCallback<String> callback) {
        SharedPreferences prefs = MobSDK.getContext().getSharedPreferences("mobpush", 0);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).commit();
        }
        final String registrationId = id;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(registrationId));
    }
}
