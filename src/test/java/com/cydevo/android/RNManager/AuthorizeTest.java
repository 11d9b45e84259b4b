/*
 * Robolectric tests of WeChat and QQ login through RNAuthorizeManager. Each test starts the login
 * as JS would, plays the other app's answer into the matching entry activity, and checks the event
 * JS receives. WeChat answers go straight to WXEntryActivity.onResp. QQ answers come back as an
 * activity result to QQEntryActivity, which must finish afterwards. Helpers such as jsMap,
 * jsEvent, startedActivity and runLooper are inherited from StartedApp.
 */
package com.cydevo.android.RNManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cydevo.android.StartedApp;
import com.cydevo.android.qqapi.QQEntryActivity;
import com.cydevo.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;
import java.util.Map;

public class AuthorizeTest extends StartedApp {

    /** WeChat's answer to a login, as the OpenSDK hands it to WXEntryActivity. */
    private static void weChatAnswers(int errCode, String state, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.state = state;
        resp.code = code;
        // Each answer goes to a newly set-up WXEntryActivity, as WeChat starts the entry activity
        // for every answer it sends.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
    }

    @Test
    public void weChatLoginCodeReachesJs() throws Exception {
        installWeChat();
        this.<RNAuthorizeManager>module("RNAuthorizeManager").pushToWeChatAuthorize(jsMap("appid", "wx1"));
        // sendReq is posted to the main looper, so WeChat's start intent exists only after the
        // looper has run.
        runLooper(0);
        SendAuth.Req req = new SendAuth.Req();
        // Reads the request back out of the intent extras to check that scope and state were sent
        // as the module set them.
        req.fromBundle(startedActivity().getExtras());
        assertEquals("snsapi_userinfo V5WX", req.scope + " " + req.state);

        // State "V5WX" matches the request and errCode 0 means success, so the code is passed
        // through unchanged.
        weChatAnswers(0, "V5WX", "code1");
        assertEquals(jsMap("code", "code1"), jsEvent("NotificationRNWXAuthorizeCode"));
    }

    @Test
    public void weChatLoginErrorOrOtherStateGivesAnEmptyCode() throws Exception {
        this.<RNAuthorizeManager>module("RNAuthorizeManager").pushToWeChatAuthorize(jsMap("appid", "wx1"));
        // A cancel with the right state, then a success with a foreign state: both must reach JS
        // as an empty code, in that order.
        weChatAnswers(SendAuth.Resp.ErrCode.ERR_USER_CANCEL, "V5WX", null);
        weChatAnswers(0, "other", "code2");
        List<Map<String, Object>> codes = jsEvents("NotificationRNWXAuthorizeCode");
        assertEquals(jsMap("code", ""), codes.get(0));
        assertEquals(jsMap("code", ""), codes.get(1));
    }

    /** Starts QQ login from JS; QQ answers with this result. Returns what JS received. */
    private Map<String, Object> qqLoginAnswered(int resultCode, Intent answer) throws Exception {
        this.<RNAuthorizeManager>module("RNAuthorizeManager").pushToQQAuthorize(jsMap("appid", "1101"));
        // The entry activity is built from the intent the module started, and it reads the app id
        // the module stored beforehand.
        Activity entry = Robolectric.buildActivity(QQEntryActivity.class, startedActivity()).setup().get();
        IntentForResult toQQ = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", toQQ.intent.getPackage());
        assertEquals("1101", toQQ.intent.getStringExtra("app_id"));
        shadowOf(entry).receiveResult(toQQ.intent, resultCode, answer);
        assertTrue(entry.isFinishing());
        Map<String, Object> received = jsEvent("NotificationRNQQAuthorizeCode");
        // Cleared so that the next call in the same test reads only its own event.
        bridge.getJSEvents().clear();
        return received;
    }

    @Test
    public void qqLoginTokenReachesJs() throws Exception {
        // Result code 11101 with a JSON response: access_token and openid become accessToken and
        // openID.
        assertEquals(jsMap("accessToken", "at1", "openID", "oid1"), qqLoginAnswered(11101,
                new Intent().putExtra("response", "{\"access_token\":\"at1\",\"openid\":\"oid1\",\"expires_in\":7776000}")));
    }

    @Test
    public void qqLoginCancelErrorOrMissingTokenGiveEmptyStrings() throws Exception {
        Map<String, Object> empty = jsMap("accessToken", "", "openID", "");
        // Three failures: the user backed out, QQ returned an error code, and the response lacks
        // access_token. Each must give two empty strings.
        assertEquals(empty, qqLoginAnswered(Activity.RESULT_CANCELED, null));
        assertEquals(empty, qqLoginAnswered(11101, new Intent().putExtra("error_code", -6).putExtra("error_message", "denied")));
        assertEquals(empty, qqLoginAnswered(11101, new Intent().putExtra("response", "{\"openid\":\"oid1\"}")));
    }
}
