// Stand-in for Mob's SecVerify (one-tap login, a sign-in service, not rebuilt). Pre-fetch and
// verify need a ready SIM; verify then opens a plain authorization page (OAuthPageActivity) from
// the context given to MobSDK.init.
package com.mob.secverify;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.mob.MobSDK;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;

/**
 * Keeps in static fields the settings, handlers, callback and flags that OAuthPageActivity reads.
 * verify stores its callback before starting the page, so the page answers only the latest verify
 * call. A SIM error is posted to the main thread, and the page is not opened.
 */
public class SecVerify {

    public static final int CODE_NO_SIM = 1001;

    static UiSettings uiSettings = new UiSettings.Builder().build();
    static OAuthPageEventCallback.OAuthPageEventResultCallback pageEvents =
            new OAuthPageEventCallback.OAuthPageEventResultCallback();
    static boolean autoFinish = true;
    static boolean otherLoginAutoFinish = true;
    static VerifyCallback verifyCallback;
    static OAuthPageActivity page;

    public static void setTimeOut(int timeOut) {
    }

    public static void setDebugMode(boolean debug) {
    }

    static TelephonyManager telephony() {
        return (TelephonyManager) MobSDK.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static VerifyException simError() {
        if (telephony().getSimState() == TelephonyManager.SIM_STATE_READY) {
            return null;
        }
        return new VerifyException(CODE_NO_SIM, "SIM card not ready");
    }

    public static void preVerify(final PreVerifyCallback callback) {
        final VerifyException error = simError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                callback.onComplete(null);
            } else {
                callback.onFailure(error);
            }
        });
    }

    public static void verify(final VerifyCallback callback) {
        final VerifyException error = simError();
        if (error != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(error));
            return;
        }
        verifyCallback = callback;
        Context context = MobSDK.getContext();
        context.startActivity(new Intent(context, OAuthPageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void OtherOAuthPageCallBack(OAuthPageEventCallback callback) {
        pageEvents = new OAuthPageEventCallback.OAuthPageEventResultCallback();
        callback.initCallback(pageEvents);
    }

    public static void setUiSettings(UiSettings settings) {
        uiSettings = settings;
    }

    public static void autoFinishOAuthPage(boolean finish) {
        autoFinish = finish;
    }

    public static void otherLoginAutoFinishOAuthPage(boolean finish) {
        otherLoginAutoFinish = finish;
    }

    public static void finishOAuthPage() {
        if (page != null) {
            page.finish();
        }
    }
}
