/*
 * Runs one-tap phone-number login through SecVerify and reports each outcome to JavaScript as an
 * event. notificationPreMobVerify emits succeed as "1" or "0". notificationShowMobVerify reads the
 * request flags, builds the authorization page with optional custom views and starts verify; the
 * verify callbacks close the page where needed and emit a result map. Taps on the custom icons go
 * out on a separate authorize-login channel, and notificationCloseMobVerify lets JS close the page
 * itself. Every exposed method is void, so results reach JS only through RCTDeviceEventEmitter.
 */
package com.cydevo.android.RNManager;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.mob.secverify.CustomUIRegister;
import com.mob.secverify.CustomViewClickListener;
import com.mob.secverify.OAuthPageEventCallback;
import com.mob.secverify.PreVerifyCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.UiLocationHelper;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.ui.component.CommonProgressDialog;
import com.mob.tools.utils.ResHelper;
import com.cydevo.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RNMobVerifyManager extends ReactContextBaseJavaModule {

    private static final String TAG = "_________";
    /**
     * Event names that JS subscribes to: the pre-verify outcome, the final verify outcome, and a
     * tap on the wx or qq icon.
     */
    private  static final String preVerifyResultChannel = "NotificationRNPreVerifyResult";
    private  static final String verifyResultChannel = "NotificationRNVerifyResult";
    private  static final String authorizeLoginChannel = "NotificationRNAuthorizeLogin";

    public RNMobVerifyManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() { return "RNMobVerifyManager"; }

    /**
     * 一键登录 先预取号
     */
    @ReactMethod public void notificationPreMobVerify() throws Exception {
        // Configures the SDK through static calls before requesting the pre-verify. The outcome
        // arrives later in one of the two callbacks.
        SecVerify.setTimeOut(10000);
        SecVerify.setDebugMode(false);
        SecVerify.preVerify(new PreVerifyCallback() {
            @Override
            public void onComplete(Void data) {
                // Success is sent as the string "1" and failure as "0" under the key succeed, not
                // as a boolean, so JS must compare strings.
                sendPreVerifyResultToRN("1");
                Log.i(TAG, "预取号" + data);
            }

            @Override
            public void onFailure(VerifyException e) {
                sendPreVerifyResultToRN("0");
                Log.i(TAG, "预取号失败" + e);
            }
        });
    }

    /**
     * 关闭授权页
     */
    @ReactMethod public void notificationCloseMobVerify() throws Exception {
        // JS needs this method because notificationShowMobVerify turns automatic page closing off.
        SecVerify.finishOAuthPage();
    }

    /**
     * 一键登录 弹授权页（本机号码一键登录 或 本机号码一键绑定）
     */
    @ReactMethod public void notificationShowMobVerify(ReadableMap requestParams) throws Exception {
        // isLogin must be present, because toString on a missing entry throws before any page is
        // shown. Numbers from JS arrive in this map as Double, so a numeric 1 reads as "1.0" and
        // matches none of the string checks below; send the flags as strings.
        HashMap<String, Object> params = requestParams.toHashMap();
        //1：代表授权页 本机号码一键登录页  0：代表授权页 本机号码一键绑定页
        String isLogin = params.get("isLogin").toString();
        //授权页显示微信登录，0：代表不显示，1：显示
        boolean isWX;
        // wxLogin defaults to shown: only the exact string "0" hides the icon, so a missing key
        // and "1" both show it.
        if(params.get("wxLogin") != null && params.get("wxLogin").toString().equals("0")) {
            isWX = false;
        }else{
            isWX = true;
        }
        //授权页显示qq登录，0：代表不显示，1：显示
        boolean isQQ;
        // qqLogin has the opposite default: only the exact string "1" shows the icon, so a missing
        // key hides it. hiddenOther below follows the same rule.
        if(params.get("qqLogin") != null && params.get("qqLogin").toString().equals("1")) {
            isQQ = true;
        }else{
            isQQ = false;
        }
        //是否隐藏"其他号码登录"
        boolean HiddenOther;
        if(params.get("hiddenOther") != null && params.get("hiddenOther").toString().equals("1")) {
            HiddenOther = true;
        }else{
            HiddenOther = false;
        }
        // These page lifecycle callbacks only log with a timestamp and emit nothing to JS. JS
        // therefore learns that the page has closed only through the verify callbacks below.
        SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
            @Override
            public void initCallback(OAuthPageEventResultCallback resultCallback) {
                resultCallback.pageOpenCallback(new PageOpenedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " pageOpened");
                    }
                });
                resultCallback.loginBtnClickedCallback(new LoginBtnClickedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " loginBtnClicked");
                    }
                });
                resultCallback.agreementPageClosedCallback(new AgreementPageClosedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " agreementPageClosed");
                    }
                });
                resultCallback.agreementPageOpenedCallback(new AgreementClickedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " agreementPageOpened");
                    }
                });
                resultCallback.cusAgreement1ClickedCallback(new CusAgreement1ClickedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " cusAgreement1ClickedCallback");
                    }
                });
                resultCallback.cusAgreement2ClickedCallback(new CusAgreement2ClickedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " cusAgreement2ClickedCallback");
                    }
                });
                resultCallback.checkboxStatusChangedCallback(new CheckboxStatusChangedCallback() {
                    @Override
                    public void handle(boolean isChecked) {
                        Log.i(TAG, System.currentTimeMillis() + " current status is " + isChecked);
                    }
                });
                resultCallback.pageCloseCallback(new PageClosedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, System.currentTimeMillis() + " pageClosed");

                        // On close, logs the recorded view locations one integer per line. A null
                        // map ends the handler early, and null or empty lists are skipped.
                        HashMap<String, List<Integer>> map = UiLocationHelper.getInstance().getViewLocations();
                        if (map == null) {
                            return;
                        }
                        for (String key : map.keySet()) {
                            List<Integer> locationInfo = map.get(key);
                            if (locationInfo != null && locationInfo.size() > 0) {
                                for (Integer i : locationInfo) {
                                    Log.i(TAG, i + " xywh");
                                }
                            }
                        }
                    }
                });
            }
        });
        //添加自定义按钮1
        TextView tv_otherLogin = new TextView(getReactApplicationContext());
        // The click listener below switches on these ids. The text view's id has no case there, so
        // tapping it emits nothing.
        tv_otherLogin.setId(R.id.customized_view_id);
        tv_otherLogin.setText("其他方式登录");
        RelativeLayout.LayoutParams tv_labelLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_labelLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_labelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Centered 120dp above the bottom edge, which places it above the two icons set 80dp up.
        // dipToPx converts the dp value to pixels for the current screen.
        tv_labelLayoutParams.bottomMargin = ResHelper.dipToPx(getReactApplicationContext(),120);
        tv_otherLogin.setLayoutParams(tv_labelLayoutParams);
        //添加自定义按钮2
        ImageView wx = new ImageView(getReactApplicationContext());
        wx.setId(R.id.customized_btn_id_1);
        wx.setImageDrawable(getReactApplicationContext().getResources().getDrawable(R.drawable.sec_verify_wechat));
        RelativeLayout.LayoutParams wx_btnLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wx_btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        wx_btnLayoutParams.bottomMargin = ResHelper.dipToPx(getReactApplicationContext(),80);
        // The two icons share a height and sit side by side: wx at 130dp and qq at 200dp from the
        // left edge.
        wx_btnLayoutParams.leftMargin = ResHelper.dipToPx(getReactApplicationContext(),130);
        wx.setLayoutParams(wx_btnLayoutParams);
        //添加自定义按钮3
        ImageView qq = new ImageView(getReactApplicationContext());
        qq.setId(R.id.customized_btn_id_2);
        qq.setImageDrawable(getReactApplicationContext().getResources().getDrawable(R.drawable.sec_verify_qq));
        RelativeLayout.LayoutParams qq_btnLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        qq_btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        qq_btnLayoutParams.bottomMargin = ResHelper.dipToPx(getReactApplicationContext(),80);
        qq_btnLayoutParams.leftMargin = ResHelper.dipToPx(getReactApplicationContext(),200);
        qq.setLayoutParams(qq_btnLayoutParams);

        List<View> customizedViews = new ArrayList<>();
        String loginBtntitle;
        // isLogin "0" gives the bind page with no custom views and ignores wxLogin and qqLogin.
        // Any other value gives the login page. For example, "1" with wxLogin missing and qqLogin
        // "0" gets the login title, the text view and the wx icon only.
        if(isLogin.equals("0")) {
            loginBtntitle = "本机号码一键绑定";
        }else{
            customizedViews.add(tv_otherLogin);
            if(isWX) {
                customizedViews.add(wx);
            }
            if(isQQ) {
                customizedViews.add(qq);
            }
            loginBtntitle = "本机号码一键登录";
        }
        // The list is registered even when it is empty, as on the bind page. Only the two icon ids
        // lead to an emit, with type wx or qq.
        CustomUIRegister.addCustomizedUi(customizedViews, new CustomViewClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.customized_btn_id_1:
                        sendAuthorizeLoginToRN("wx");
                        break;
                    case R.id.customized_btn_id_2:
                        sendAuthorizeLoginToRN("qq");
                        break;
                    default:
                        break;
                }
            }
        });
        //授权页样式
        UiSettings uiSettings = new UiSettings.Builder()
                .setCheckboxDefaultState(true)
                .setCheckboxHidden(false)
                .setSwitchAccHidden(HiddenOther)
                .setSwitchAccText("其他号码登录")
                .setSwitchAccOffsetY(280)
                .setLoginBtnTextId(loginBtntitle)
                .setLoginBtnImgId(R.drawable.sec_verify_login)
                .setNumberOffsetY(160)
                .setSloganOffsetY(190)
                .setAgreementOffsetBottomY(30)
                .setAgreementColorId(R.color.sec_verify_main_color)
                .build();
        // The checkbox starts checked and visible, and the switch-account entry is hidden only
        // when hiddenOther was "1". The login button shows the bind or login title chosen above.
        SecVerify.setUiSettings(uiSettings);
        // Both automatic finishes are switched off. onOtherLogin and onComplete therefore call
        // finishOAuthPage themselves, while onUserCanceled and onFailure do not, which leaves
        // closing to notificationCloseMobVerify.
        SecVerify.autoFinishOAuthPage(false);
        SecVerify.otherLoginAutoFinishOAuthPage(false);
        SecVerify.verify(new VerifyCallback() {
            @Override
            public void onOtherLogin() {
                Log.e(TAG, "onOtherLogin");
                SecVerify.finishOAuthPage();
                // Each verify callback dismisses the progress dialog before it emits, so the
                // dialog goes away whatever the outcome.
                CommonProgressDialog.dismissProgressDialog();
                WritableMap params = Arguments.createMap();
                // A fixed code and message mark this case for JS. Failure maps also carry code and
                // message, while a success map carries token keys instead.
                params.putString("code", "80201");
                params.putString("message", "其他方式登录");
                sendVerifyResultToRN(params);
            }

            @Override
            public void onUserCanceled() {
                Log.e(TAG, "onUserCanceled");
                CommonProgressDialog.dismissProgressDialog();
                WritableMap params = Arguments.createMap();
                params.putString("code", "170602");
                params.putString("message", "用户取消");
                sendVerifyResultToRN(params);
            }

            @Override
            public void onComplete(VerifyResult t) {
                Log.e(TAG, "verify succeed");
                SecVerify.finishOAuthPage();
                CommonProgressDialog.dismissProgressDialog();
                // A null result emits nothing, so JS receives no verify event in that case.
                if (t != null) {
                    WritableMap params = Arguments.createMap();
                    // The success map holds only operatorToken, operatorType and token, with no
                    // code key, which is how JS can tell it from the other outcomes.
                    params.putString("operatorToken", t.getOpToken());
                    params.putString("operatorType", t.getOperator());
                    params.putString("token", t.getToken());
                    sendVerifyResultToRN(params);
                }
            }

            @Override
            public void onFailure(VerifyException e) {
                Log.e(TAG, "verify failed", e);
                CommonProgressDialog.dismissProgressDialog();
                int code = e.getCode();
                String msg = e.getMessage();
                Throwable cause = e.getCause();
                // Starts empty, so a failure without a cause sends only the exception message.
                // When there is a cause, its message is appended with no separator; for example,
                // "A" and "B" give "AB".
                String causeMsg = "";
                if (cause != null) {
                    causeMsg = cause.getMessage();
                }
                WritableMap params = Arguments.createMap();
                params.putString("code", String.valueOf(code));
                params.putString("message", msg+causeMsg);
                sendVerifyResultToRN(params);
            }
        });
    }

    public void sendPreVerifyResultToRN(String str) {
        WritableMap params = Arguments.createMap();
        params.putString("succeed",str);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(preVerifyResultChannel, params);
    }

    /**
     * Emits the caller's map unchanged, so the callbacks above alone decide the payload's shape.
     */
    public void sendVerifyResultToRN(WritableMap params) {
        Log.e("____________","sendVerifyResultToRN");
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(verifyResultChannel, params);
    }

    /**
     * screen is always login, because the icons that lead here are added only to the login page,
     * never to the bind page.
     */
    public void sendAuthorizeLoginToRN(String str) {
        WritableMap params = Arguments.createMap();
        params.putString("type",str);
        params.putString("screen","login");
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(authorizeLoginChannel, params);
    }
}
