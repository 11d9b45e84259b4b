/*
 * An Activity that runs one payment flow. onCreate hands the orderInfo extra to the PayUtil
 * cashier, and the cashier's choice comes back to onActivityResult under request code 100. That
 * method picks WeChat mini program, UnionPay, SpsDock, link or H5 payment by which OrderInfo field
 * is filled. The static instance field tracks the registered page; a page created while another is
 * registered finishes itself 100 ms later. UnionPay results come back under UNION_CODE and are
 * sent to React Native through payManager, while SpsDock and link pay keep the page open until
 * their dialog is confirmed.
 */
package com.cydevo.android.pay.sandPay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.sand.sandbao.spsdock.ISpsListener;
import com.sand.sandbao.spsdock.SpsDock;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.cydevo.android.MainApplication;
import com.cydevo.android.constant.Key;
import com.cydevo.android.utils.SPHelper;

public class SandPayUtils extends Activity {

    private static final String TAG = "_________";
    // 银联支付的请求码
    public static final int UNION_CODE = 10;

    /**
     * Static reference to the open page, cleared in closeSandPayPage or when the page is
     * destroyed, such as when the user leaves it with Back.
     */
    public static SandPayUtils instance = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("_______", "杉德宝");
        // A page created while another is registered starts no cashier and finishes itself after a
        // 100 ms delay posted on the current thread's Handler.
        if (instance != null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    closeSandPayPage();
                }
            }, 100);
        } else {
            instance = this;
            // RNPayManager.pushToSandPay starts this page with the order; a page that the system
            // creates again has started its cashier already.
            if (savedInstanceState == null) {
                startSandPay(getIntent().getStringExtra("orderInfo"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared only while it still points at this page, so destroying a
        // duplicate page does not drop the registered one.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * This instance method passes the order string to PayUtil.CashierPay with this Activity, so
     * the choice comes back to onActivityResult. The static two-argument startSandPay is a
     * different overload that starts SpsDock.
     */
    public void startSandPay(String orderInfo) {
        Log.e(TAG, orderInfo);
        PayUtil.CashierPay(SandPayUtils.this, orderInfo);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // payCode is read from the intent's data URI only to log it; an intent without a data URI
        // returns early.
        Uri uri = intent.getData();
        Log.e(TAG, "onNewIntent:" + uri);
        if (uri == null) {
            return;
        }
        String payCode = uri.getQueryParameter("payCode");
        Log.e(TAG, "payCode:" + payCode);
    }

    /**
     * The static reference is cleared before finish, so a page opened right after this registers
     * itself instead of closing as a duplicate.
     */
    private void closeSandPayPage() {
        instance = null;
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e(TAG, "requestCode:" + requestCode);
        // With no result Intent there is nothing to read, so the page closes without reporting a
        // result.
        if (data == null) {
            closeSandPayPage();
            return;
        }

        // Defaults: status "-1" for every outcome except a UnionPay "success", and an empty memo.
        String msg = "";
        String str = "-1";

        // A result other than RESULT_OK skips all handling and reaches the closing call at the
        // end.
        if (resultCode == RESULT_OK) {
            // 银联支付结果
            if (requestCode == UNION_CODE) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                String result = bundle.getString("pay_result");
                Log.i(TAG, "result:" + result);
                if (result != null) {
                    // pay_result is compared case-insensitively; "success" sets status "1", "fail"
                    // and "cancel" each get their own memo, and any other value or a missing one
                    // gets the generic error memo with status "-1".
                    if (result
                            .equalsIgnoreCase("success")) {
                        msg = "支付成功";
                        str = "1";
                    } else if (result
                            .equalsIgnoreCase("fail")) {
                        msg = "支付失败";
                    } else if (result
                            .equalsIgnoreCase("cancel")) {
                        msg = "用户取消支付";
                    } else
                        msg = "支付异常";
                } else {
                    msg = "支付异常";
                }

                // 将银联支付结果回传给RN
                WritableMap payResult = Arguments.createMap();
                payResult.putString("status", str);
                payResult.putString("type", "sandpay");
                payResult.putString("memo", msg);
                MainApplication.getMyReactNativePackage().payManager.sendPayResultInfo(payResult);
            }
            // 收银台选择支付方式后的返回
            else if (requestCode == 100) {
                // The cashier returns its choice as a serialized OrderInfo extra; if it is null,
                // the page goes straight to closing.
                OrderInfo info = (OrderInfo) data.getSerializableExtra("orderInfo");
                Log.e(TAG, "switch:" + info);
                if (info != null) {
                    // 微信
                    if (!TextUtils.isEmpty(info.getTokenId())) {
                        startWxpay(SandPayUtils.this, info);
                    }
                    // 如果非微信，判断使用到的那些
                    else {
                        if (!TextUtils.isEmpty(info.getTradeNo())) {
                            // Returning keeps the page alive so the UNION_CODE result arrives
                            // here. SandBao and link pay keep it for their dialog, which closes
                            // it; the other branches close right after launching.
                            startUnionpay(SandPayUtils.this, info.getTradeNo());
                            // 等待银联支付结果，不关闭页面
                            return;
                        } else if (!TextUtils.isEmpty(info.getSandTn())) {
                            // The two-argument call resolves to the static SpsDock overload, not
                            // the instance method that opens the cashier.
                            startSandPay(SandPayUtils.this, info.getSandTn());
                            return;
                        } else if (!TextUtils.isEmpty(info.getTradeUrl())) {
                            startLinkpay(SandPayUtils.this, info.getTradeUrl());
                            return;
                        } else if (!TextUtils.isEmpty(info.getH5UrlTokenId())) {
                            // The H5 page runs as its own Activity, so this page still closes
                            // right after starting it.
                            startWxpayH5(SandPayUtils.this, info);
                        }
                    }
                }
            }
        }

        // Reached for non-OK results, unmatched request codes and every launched method except
        // UnionPay, SandBao and link pay.
        closeSandPayPage();
    }

    // 通过这个method来调用微信支付
    public void startWxpay(Context context, OrderInfo info) {
        // The OrderInfo's app id is stored under Key.SANDPAY_WX_APPID with commit, which writes
        // synchronously before WeChat is opened, and is also used to create and register the
        // IWXAPI.
        final String appId = info.getWxAppId();
        // 保存在本地
        SPHelper.getInstance(SandPayUtils.this).getEditor().putString(Key.SANDPAY_WX_APPID, appId).commit();


        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);

         // 将该appId 注册到微信
        api.registerApp(appId);

         WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = info.getGhOriId(); // 填小程序原始id
        String urlPath = info.getPathUrl(); // 拉起小程序页面的路径
        String tokenId = info.getTokenId();
        // pathUrl is joined to "token_id=" with no separator, so it must already end in "?" or
        // "&"; for example, "pages/pay?" with token "t1" gives "pages/pay?token_id=t1".
        req.path = urlPath + "token_id=" + tokenId ;
        // Integer.parseInt throws NumberFormatException on a null or non-numeric miniProgramType;
        // thrown here, it leaves onActivityResult before the page is closed.
        req.miniprogramType = Integer.parseInt(info.getMiniProgramType());// 可选打开 开发版/体验版/正式版

        // 发送调起小程序请求
        api.sendReq(req);
    }

    /**
     * 调用微信H5支付
     */
    public void startWxpayH5(Context context, OrderInfo info) {
        // The H5 token becomes the query string of a fixed jump page, so token "t1" ends in
        // "jump_mp.html?token_id=t1". It is passed to H5WebActivity as the "url" extra.
        String tokenStr = "token_id="+info.getH5UrlTokenId();
        // 跳转到微信H5支付网页
        Intent intent = new Intent(SandPayUtils.this, H5WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url","https://pay-jump.example/jump_mp.html?"+tokenStr);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 通过这个method来调用银联支付
    public static void startUnionpay(Context context, String tn) {
        // tn为银联tn号
        String serverMode = "00";
        // context must be the Activity whose onActivityResult handles UNION_CODE, which is this
        // page when called from there.
        UPPayAssistEx.startPay(context, null, null, tn, serverMode);
    }

    // 通过这个method来调用杉德宝支付
    public static void startSandPay(final Context context, String sandTn) {
        Log.i(TAG, "sandTn:" + sandTn);
        // A new SpsDock is made per call. context must be a SandPayUtils page, because the
        // dialog's button casts it to close the page.
        SpsDock spsDock = new SpsDock(context);

        //sandTn为杉德宝tn号
        spsDock.callSps(sandTn, new ISpsListener() {
            public void spsReturn(String traceId, String spstag) {
                Log.i(TAG, "spsReturn:" + traceId + "," + spstag);
                String msg = "";
                // spstag is matched case-insensitively against three codes to pick the message;
                // null and unknown codes share the generic error message.
                if (spstag != null) {
                    if (spstag.equalsIgnoreCase("0000")) {
                        msg = "支付成功";
                    } else if (spstag.equalsIgnoreCase("0001")) {
                        msg = "用户取消支付";
                    } else if (spstag.equalsIgnoreCase("0002")) {
                        msg = "支付流程无法进行";
                    } else
                        msg = "支付异常";
                } else {
                    msg = "支付异常";
                }
                // AlertDialog needs an Activity context to show: the page, which waits open for it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(msg);
                builder.setInverseBackgroundForced(true);
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((SandPayUtils) context).closeSandPayPage();
                    }
                });
                builder.create().show();
            }
        });
    }

    // 通过这个method来调用链接支付
    public static void startLinkpay(Context context, String tbLink) {
        // The link is copied under the label "link" and the page stays open until the dialog's
        // button closes it; that cast needs context to be a SandPayUtils page.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", tbLink));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("已复制到剪切板");
        builder.setInverseBackgroundForced(true);  
          
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
                dialog.dismiss();  
                ((SandPayUtils) context).closeSandPayPage();
            }  
        });  
        builder.create().show();
    }
}
