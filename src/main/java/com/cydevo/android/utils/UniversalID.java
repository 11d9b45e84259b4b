package com.cydevo.android.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device's own id: its IMEI where the phone lets it be read, else ANDROID_ID. A device that
 * has neither gets an id made once and kept.
 */
public class UniversalID {

    private static final String UNIVERSAL_ID = "universal_id";

    public static String getUniversalID(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId();
        } catch (SecurityException e) {
            // Without READ_PHONE_STATE, or from Android 10 on, the IMEI is not readable.
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            SPHelper sp = SPHelper.getInstance(context);
            id = sp.getString(UNIVERSAL_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                sp.getEditor().putString(UNIVERSAL_ID, id).commit();
            }
        }
        return id;
    }
}
