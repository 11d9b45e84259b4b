/*
 * Starts payments for JavaScript through three providers, each taking a ReadableMap of order
 * fields. pushToWeChatPay builds a PayReq from Key-named fields and sends it on the main thread
 * through the shared static api. pushToAliPay runs PayTask.payV2 on a separate thread and hands
 * its result back through a Handler, which emits status, type and memo on the pay-result channel.
 * pushToSandPay serializes the whole map to JSON and opens the SandPayUtils activity with it. Of
 * the three, only the Alipay path emits a result from this class.
 */
package com.cydevo.android.RNManager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cydevo.android.constant.Key;
import com.cydevo.android.pay.sandPay.SandPayUtils;
import com.cydevo.android.utils.PayResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RNPayManager extends ReactContextBaseJavaModule {

    private  static final String payResultChannel = "NotificationPayResultInfo";

    private static final String TAG = "_________";
    /**
     * Static, so the main-thread runnable can reach it. Each WeChat pay call replaces it with a
     * new instance registered under that call's app id.
     */
    public static IWXAPI api;
    public RNPayManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() { return "RNPayManager"; }

    /**
     * RN调用微信支付
     */
    @ReactMethod public void pushToWeChatPay(ReadableMap payInfo) throws Exception {
        HashMap<String, Object> map = payInfo.toHashMap();
        // Every Key field read here must be present, because toString on a missing entry throws
        // before any request is sent.
        final String APP_ID = map.get(Key.WX_PAY_APPID).toString();
        api = WXAPIFactory.createWXAPI(getReactApplicationContext().getCurrentActivity(), null);
        //将应用的appId注册到微信
        api.registerApp(APP_ID);
        Log.e("_______", "开始微信支付");
        PayReq request = new PayReq();
        request.appId = map.get(Key.WX_PAY_APPID).toString();
        request.partnerId = map.get(Key.WX_PAY_PARTNER_ID).toString();
        request.prepayId = map.get(Key.WX_PAY_PREPAY_ID).toString();
        request.packageValue = map.get(Key.WX_PAY_PACKAGE).toString();
        request.nonceStr = map.get(Key.WX_PAY_NONCE_STR).toString();
        request.timeStamp = map.get(Key.WX_PAY_TIME_STAMP).toString();
        request.sign = map.get(Key.WX_PAY_SIGN).toString();
        // sendReq runs on the main thread, and the posted runnable captures the request built
        // above.
        new Handler(Looper.getMainLooper()).post(new Runnable(){
            @Override
            public void run() {
                RNPayManager.api.sendReq(request);
            }
        });
    }

    /**
     * RN调用支付宝支付
     */
    @ReactMethod public void pushToAliPay(ReadableMap payInfo) throws Exception {
        Log.e("_______", "开始支付宝支付");
        HashMap<String, Object> map = payInfo.toHashMap();
        final String orderstr = map.get(Key.ALI_PAY_ORDER_STR).toString();

        // Created without an explicit looper, so it binds to the looper of the thread that runs
        // pushToAliPay, and handleMessage runs there once the pay thread sends its message.
        final Handler mHandler = new Handler() {
            @SuppressWarnings("unused")
            public void handleMessage(Message msg) {
                // The raw result map is wrapped in PayResult. The type "ali" lets JS tell this
                // event apart on the shared pay-result channel.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();//状态码
                WritableMap params = Arguments.createMap();
                params.putString("status", resultStatus);
                params.putString("type", "ali");
                params.putString("memo", payResult.getMemo());
                sendPayResultInfo(params);
            }
        };

        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getReactApplicationContext().getCurrentActivity());
                // payV2 runs on payThread, and its result map is forwarded as msg.obj to the
                // handler above.
                Map<String, String> result = alipay.payV2(orderstr, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        final Thread payThread = new Thread(payRunnable);
        // The thread is started from a main-looper post, so the payment begins only after the main
        // thread handles this message.
        new Handler(Looper.getMainLooper()).post(new Runnable(){
            @Override
            public void run() {
                payThread.start();
            }
        });
    }

    /**
     * RN调用杉德支付
     */
    @ReactMethod public void pushToSandPay(ReadableMap payInfo) throws Exception {
        HashMap<String, Object> map = payInfo.toHashMap();
        // Every field JS sent is forwarded as one JSON string; for example, {amount: "1"} becomes
        // {"amount":"1"}. The opened activity reads it from the orderInfo extra.
        final String content = new JSONObject(map).toString();
        Intent intent = new Intent(getReactApplicationContext().getCurrentActivity(), SandPayUtils.class);
        // The page starts the cashier with the order itself once it is created.
        intent.putExtra("orderInfo", content);
        // Requires a current activity. No pay result is emitted from this method.
        getReactApplicationContext().getCurrentActivity().startActivity(intent);
    }

    /**
     * Emits the given map on the pay-result channel. The Alipay handler above is its caller in
     * this class.
     */
    public void sendPayResultInfo(WritableMap params) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(payResultChannel, params);
    }

}
