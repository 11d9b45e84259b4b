/*
 * Robolectric tests of RNPayManager's WeChat, Alipay and Sand pay paths, and of AppUtils' order
 * helpers. Sand pay runs across activities: the module starts SandPayUtils, which opens
 * CashierActivity with request code 100. The cashier's result then decides whether the page
 * launches a WeChat mini program, starts UnionPay, shows a dialog, opens H5WebActivity, or just
 * finishes. Pay results reach JS on "NotificationPayResultInfo" with type, status and memo.
 */
package com.cydevo.android.RNManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.cydevo.android.StartedApp;
import com.cydevo.android.constant.Key;
import com.cydevo.android.pay.sandPay.AppUtils;
import com.cydevo.android.pay.sandPay.H5WebActivity;
import com.cydevo.android.pay.sandPay.SandPayUtils;
import com.cydevo.android.utils.SPHelper;
import com.cydevo.android.wxapi.WXEntryActivity;
import com.pay.paytypelibrary.CashierActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

public class PayTest extends StartedApp {

    @Test
    public void weChatPayHandsThePayReqToWeChatOnTheMainThread() throws Exception {
        // With WeChat installed, the PayReq intent is addressed to the WeChat package.
        installWeChat();
        this.<RNPayManager>module("RNPayManager").pushToWeChatPay(jsMap("appid", "wx1", "mch_id", "m1",
                "prepay_id", "p1", "package", "Sign=WXPay", "nonce_str", "n1", "time", "1700000000", "sign", "s1"));
        // Nothing is started during the call, because the request is posted to the main looper.
        assertNull(startedActivity());
        runLooper(0);
        Intent toWeChat = startedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        PayReq req = new PayReq();
        req.fromBundle(toWeChat.getExtras());
        // Maps each JS key to a PayReq field: appid to appId, mch_id to partnerId, prepay_id to
        // prepayId, package to packageValue, nonce_str to nonceStr, time to timeStamp and sign to
        // sign.
        assertEquals("wx1 m1 p1 Sign=WXPay n1 1700000000 s1", req.appId + " " + req.partnerId + " " + req.prepayId
                + " " + req.packageValue + " " + req.nonceStr + " " + req.timeStamp + " " + req.sign);
    }

    @Test
    public void aliPayAnswerReachesJsUnpaid() throws Exception {
        this.<RNPayManager>module("RNPayManager").pushToAliPay(jsMap("orderstr", "app_id=1&biz_content=x"));
        // The answer arrives later, so the test waits for it. It must not carry "9000", the paid
        // status, and it must bring a memo.
        Map<String, Object> result = awaitJsEvent("NotificationPayResultInfo");
        assertEquals("ali", result.get("type"));
        assertNotEquals("9000", result.get("status"));
        assertFalse(result.get("memo").toString().isEmpty());
    }

    /** Starts Sand pay from JS; the cashier lists the order's pay methods and the user taps one. */
    private SandPayUtils sandPayChoosing(String method, Object... order) throws Exception {
        // The order's key/value pairs arrive as a JS map, and the page is then built from the
        // intent the module started.
        this.<RNPayManager>module("RNPayManager").pushToSandPay(jsMap(order));
        SandPayUtils page = Robolectric.buildActivity(SandPayUtils.class, startedActivity()).setup().get();
        // The cashier is started only after the looper has run, so it is read only after that.
        runLooper(100);
        IntentForResult toCashier = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(100, toCashier.requestCode);
        Activity cashier = Robolectric.buildActivity(CashierActivity.class, toCashier.intent).setup().get();
        // A null method means the user leaves the cashier with back instead of choosing.
        if (method == null) {
            cashier.onBackPressed();
        } else {
            viewWithText(cashier, method).performClick();
        }
        // Hands the cashier's result code and data back to the page, as Android does when the
        // cashier finishes.
        shadowOf(page).receiveResult(toCashier.intent, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
        return page;
    }

    @Test
    public void sandPayLaunchesTheWeChatMiniProgramAndItsAnswerReachesJs() throws Exception {
        installWeChat();
        SandPayUtils page = sandPayChoosing("tokenId", "tokenId", "t1", "wxAppId", "wx2", "ghOriId", "gh_1",
                "pathUrl", "pages/pay?", "miniProgramType", "0");
        assertTrue(page.isFinishing());
        assertEquals("wx2", SPHelper.getInstance(activity).getString(Key.SANDPAY_WX_APPID));
        assertEquals("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram", WeChatProvider.queried.toString());
        assertEquals(Arrays.asList("wx2", "gh_1", "pages/pay?token_id=t1", "0"), Arrays.asList(WeChatProvider.queryArgs).subList(0, 4));

        // The mini program's extMsg "success" comes back through WXEntryActivity and reaches JS
        // with an empty memo.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "success";
        entry.onResp(resp);
        assertEquals(jsMap("status", "success", "type", "sandpay", "memo", ""), jsEvent("NotificationPayResultInfo"));
    }

    @Test
    public void sandPayUnionPayAnswersReachJs() throws Exception {
        // Each row holds what UnionPay returns, the status JS must get and the memo JS must get:
        // success gives "1", while cancel and fail give "-1".
        String[][] answers = {{"success", "1", "支付成功"}, {"cancel", "-1", "用户取消支付"}, {"fail", "-1", "支付失败"}};
        for (String[] answer : answers) {
            SandPayUtils page = sandPayChoosing("tradeNo", "tradeNo", "tn1");
            IntentForResult toUnionPay = shadowOf(page).getNextStartedActivityForResult();
            // The page hands the trade number to UnionPay under request code UNION_CODE and stays
            // open until the answer comes.
            assertEquals(SandPayUtils.UNION_CODE, toUnionPay.requestCode);
            assertEquals("tn1", toUnionPay.intent.getStringExtra("tn"));
            assertFalse("the page waits for UnionPay", page.isFinishing());
            shadowOf(page).receiveResult(toUnionPay.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", answer[0]));
            assertTrue(page.isFinishing());
        }
        // The events must arrive in the same order as the three payments.
        for (int i = 0; i < answers.length; i++) {
            assertEquals(jsMap("status", answers[i][1], "type", "sandpay", "memo", answers[i][2]),
                    jsEvents("NotificationPayResultInfo").get(i));
        }
    }

    /** The page's dialog shows the message on the open page, and its button closes the page. */
    private static void assertDialogClosesThePage(SandPayUtils page, String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage());
        assertFalse(page.isFinishing());
        // The page stays open while the dialog shows; only the negative button, after a looper
        // run, finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        runLooper(0);
        assertTrue(page.isFinishing());
    }

    @Test
    public void sandPayOtherMethodsAndNoChoice() throws Exception {
        // A sandTn choice can't go on and only shows a dialog. A tradeUrl choice copies the link
        // to the clipboard first. An h5UrlTokenId choice opens H5WebActivity on the jump page.
        // Backing out just finishes the page. None of these sends a pay result.
        assertDialogClosesThePage(sandPayChoosing("sandTn", "sandTn", "sn1"), "支付流程无法进行");

        assertDialogClosesThePage(sandPayChoosing("tradeUrl", "tradeUrl", "https://pay.example/link1"), "已复制到剪切板");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("https://pay.example/link1", clipboard.getPrimaryClip().getItemAt(0).getText());

        sandPayChoosing("h5UrlTokenId", "h5UrlTokenId", "h1");
        Activity h5 = Robolectric.buildActivity(H5WebActivity.class, startedActivity()).setup().get();
        // H5WebActivity's only content is the WebView, so it is the first child of the content
        // frame.
        WebView web = (WebView) ((android.view.ViewGroup) h5.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://pay-jump.example/jump_mp.html?token_id=h1", shadowOf(web).getLastLoadedUrl());

        assertTrue(sandPayChoosing(null, "sandTn", "sn2").isFinishing());
        assertTrue(jsEvents("NotificationPayResultInfo").isEmpty());
    }

    @Test
    public void sandPayCashierOpensOnASlowPageAndAfterAPageLeftWithBack() throws Exception {
        // Two orders in a row: the second page must still open its own cashier after the first was
        // left with back and destroyed.
        for (String order : new String[]{"sn1", "sn2"}) {
            this.<RNPayManager>module("RNPayManager").pushToSandPay(jsMap("sandTn", order));
            // Looper runs before and after setup make the page slow to come up, and the cashier
            // must still open.
            runLooper(300);
            ActivityController<SandPayUtils> page = Robolectric.buildActivity(SandPayUtils.class, startedActivity()).setup();
            runLooper(300);
            assertFalse(page.get().isFinishing());
            IntentForResult toCashier = shadowOf(page.get()).getNextStartedActivityForResult();
            assertTrue(toCashier.intent.getStringExtra(CashierActivity.EXTRA_ORDER).contains(order));
            page.get().onBackPressed();
            page.pause().stop().destroy();
        }
    }

    @Test
    public void orderNumberAndTimes() throws Exception {
        assertTrue(AppUtils.getOrderNumber().matches("\\d{19}"));
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        long now = format.parse(AppUtils.getOrderTime()).getTime();
        long expiry = format.parse(AppUtils.getOrderExpireTime()).getTime() - now;
        // 30 minutes is 1,800,000 ms. The extra 1000 ms allows the clock to pass a second boundary
        // between the two calls, because both times are formatted to whole seconds.
        assertTrue(expiry >= 30 * 60_000 && expiry <= 30 * 60_000 + 1000);
        assertEquals("com.cydevo.android", AppUtils.getPackageName(activity));
    }
}
