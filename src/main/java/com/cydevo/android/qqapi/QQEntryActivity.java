/*
 * Runs QQ login: on create it builds a Tencent instance from the app key stored through SPHelper,
 * defines the login listener, and starts login only when the stored type is 1. Each of the
 * listener's three outcomes reports to authoraizeManager.sendQQAuthorizeCode and then finishes the
 * activity, sending empty strings on error or cancel. onActivityResult hands the SDK result back
 * to that same listener, so loginListener must be set before a result arrives.
 */
package com.cydevo.android.qqapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.cydevo.android.MainApplication;
import com.cydevo.android.constant.Key;
import com.cydevo.android.utils.SPHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口回调Activity
 */
public class QQEntryActivity extends Activity{

    /**
     * Both fields are static, so they are shared across instances and replaced on every onCreate.
     */
    public static Tencent mTencent;
    public static IUiListener loginListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTencent = Tencent.createInstance(SPHelper.getInstance(this).getString(Key.QQ_APP_KEY), this);
        // Reads 0 when the key is unset, in which case no login starts and the activity stays
        // open.
        int type = SPHelper.getInstance(this).getInt(Key.QQ_TYPE_KEY);
        //QQ登录
        loginListener = new IUiListener(){

            @Override
            public void onComplete(Object response) {
                JSONObject obj = (JSONObject) response;
                Log.i("_______", "#onComplete");
                // A missing key throws JSONException, which is caught and keeps whatever was read
                // so far; for example, a response with access_token but no openid sends the token
                // with an empty openID.
                String openID = "";
                String accessToken = "";

                try {
                    accessToken = obj.getString("access_token");
                    openID = obj.getString("openid");
                } catch (JSONException e) {
                }
                MainApplication.getMyReactNativePackage().authoraizeManager.sendQQAuthorizeCode(accessToken,openID);
                finish();
            }

            @Override
            public void onError(UiError uiError) {
                Log.i("_______", "#onError " + uiError.errorMessage);
                MainApplication.getMyReactNativePackage().authoraizeManager.sendQQAuthorizeCode("","");
                finish();
            }

            @Override
            public void onCancel() {
                Log.i("_______", "#onCancel 取消");
                MainApplication.getMyReactNativePackage().authoraizeManager.sendQQAuthorizeCode("","");
                finish();
            }
        };
        if(type == 1){ //QQ登录
            pushToQQAuthorize();
        }

    }

    /**
     * QQ登录
     */
    public void pushToQQAuthorize(){
        mTencent.login(this, "all", loginListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        if(requestCode == 10100 && resultCode == 11101){//QQ登录
            Tencent.handleResultData(data, loginListener);
        }
    }
}
