// Stand-in for Mob's MobSDK (the base of Mob's push and one-tap login SDKs): keeps the
// application context that the other Mob stand-ins work in.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
