/*
 * Receives callbacks from the WeChat open SDK and passes their results to the React Native side.
 * onCreate hands the launching intent to the API instance held by the authorize manager or the
 * share manager, or else creates one from the stored app id. handleIntent then dispatches to onReq
 * or onResp on this activity. onResp turns a login response into an authorization code and a
 * mini-program launch response into a payment result map, and hands each to a manager reached
 * through MainApplication. The activity finishes after each request or response it receives.
 */
package com.cydevo.android.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cydevo.android.MainApplication;
import com.cydevo.android.RNManager.RNAuthorizeManager;
import com.cydevo.android.RNManager.RNShareManager;
import com.cydevo.android.constant.Key;
import com.cydevo.android.utils.SPHelper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Assigned only in the fallback branch of onCreate, when neither manager holds an API
     * instance.
     */
    public static IWXAPI iwxapi;
    private final static int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private final static int RETURN_MSG_TYPE_SHARE = 2; //分享

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("_______", "回调");

        // The authorize manager's instance is checked first, so it takes precedence over the share
        // manager's.
        if (RNAuthorizeManager.iwxapi != null) {
            RNAuthorizeManager.iwxapi.handleIntent(getIntent(), this);
        } else if (RNShareManager.api != null) {
            RNShareManager.api.handleIntent(getIntent(), this);
        } else {
            iwxapi = WXAPIFactory.createWXAPI(this, SPHelper.getInstance(this).getString(Key.SANDPAY_WX_APPID), false);
            try {
                // A false result means the intent was not handled, so the activity closes here
                // instead of waiting for a callback.
                if (!iwxapi.handleIntent(getIntent(), this)) {
                    WXEntryActivity.this.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onReq(BaseReq baseReq) {
        int type = baseReq.getType();
        Log.d("__________", "onReq: " + type);
        switch (type) {
            case RETURN_MSG_TYPE_SHARE: //分享
                finish();

                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Stays empty unless a successful login response carries state V5WX, so the React side
        // still gets a value, possibly empty.
        String code = "";
        int type = baseResp.getType();
        Log.e("_______type", String.valueOf(type));
        switch (type) {
            case RETURN_MSG_TYPE_LOGIN:
                //只接受 state 为 V5WX 的授权结果，否则回传空 code
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    SendAuth.Resp authResp = ((SendAuth.Resp) baseResp);
                    String state = authResp.state;
                    if (state.equals("V5WX")) {
                        code = authResp.code;
                    }
                }
                MainApplication.getMyReactNativePackage().authoraizeManager.sendWXAuthorizeCode(code);
                break;
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM://小程序支付回调
                // extMsg is the result string returned from the mini program; it is forwarded as
                // status, with an empty memo.
                String sandPayResult = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;
                WritableMap map = Arguments.createMap();
                map.putString("status", sandPayResult);
                map.putString("type", "sandpay");
                map.putString("memo", "");
                MainApplication.getMyReactNativePackage().payManager.sendPayResultInfo(map);
                break;
        }
        // Runs for every response type, including types that match no case.
        finish();
    }

}
