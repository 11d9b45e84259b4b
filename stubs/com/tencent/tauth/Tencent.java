// Stand-in for the QQ SDK's Tencent (QQ's SDK is not served; sign-in is not rebuilt). It hands
// shares and logins to the QQ app by intents from the activity given. QQ answers a login with an
// activity result: on RESULT_LOGIN_OK its data carries a JSON response or an error code and
// message; any other result is a cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_LOGIN = "com.tencent.mobileqq.LOGIN";
    public static final String ACTION_SHARE = "com.tencent.mobileqq.SHARE";
    public static final int REQUEST_LOGIN = 10100;
    public static final int RESULT_LOGIN_OK = 11101;
    public static final String EXTRA_RESPONSE = "response";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_ERROR_MESSAGE = "error_message";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE)
                .putExtra("app_id", appId).putExtra("scope", scope), REQUEST_LOGIN);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        activity.startActivity(new Intent(ACTION_SHARE).setPackage(QQ_PACKAGE)
                .putExtra("app_id", appId).putExtras(params));
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode == RESULT_LOGIN_OK) {
            handleResultData(data, listener);
        } else {
            listener.onCancel();
        }
        return true;
    }

    /** Hands QQ's answer to the listener once: the answer is taken out of the data. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null || !(data.hasExtra(EXTRA_RESPONSE) || data.hasExtra(EXTRA_ERROR_CODE))) {
            return false;
        }
        String response = data.getStringExtra(EXTRA_RESPONSE);
        int errorCode = data.getIntExtra(EXTRA_ERROR_CODE, 0);
        String errorMessage = data.getStringExtra(EXTRA_ERROR_MESSAGE);
        data.removeExtra(EXTRA_RESPONSE);
        data.removeExtra(EXTRA_ERROR_CODE);
        if (response == null) {
            listener.onError(new UiError(errorCode, errorMessage, null));
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, "response is not JSON", response));
        }
        return true;
    }
}
