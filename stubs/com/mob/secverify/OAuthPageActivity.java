// Stand-in for SecVerify's authorization page (one-tap login, not rebuilt): a plain page with the
// login button, the switch-account text unless hidden, and the registered custom views.
package com.mob.secverify;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.secverify.datatype.VerifyResult;

import java.util.UUID;

/**
 * Builds its views in code from the static state in SecVerify: the UiSettings, the page-event
 * handlers, the VerifyCallback and both auto-finish flags. It registers itself as SecVerify.page
 * so that finishOAuthPage can close it. Login answers onComplete with two random UUID tokens and
 * the SIM operator name, and back answers onUserCanceled.
 */
public class OAuthPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecVerify.page = this;
        RelativeLayout root = new RelativeLayout(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        Button login = new Button(this);
        login.setText(SecVerify.uiSettings.loginBtnText);
        if (SecVerify.uiSettings.loginBtnImgId != 0) {
            login.setBackgroundResource(SecVerify.uiSettings.loginBtnImgId);
        }
        login.setOnClickListener(v -> {
            if (SecVerify.pageEvents.loginBtnClicked != null) {
                SecVerify.pageEvents.loginBtnClicked.handle();
            }
            SecVerify.verifyCallback.onComplete(new VerifyResult(UUID.randomUUID().toString(),
                    UUID.randomUUID().toString(), SecVerify.telephony().getSimOperatorName()));
            if (SecVerify.autoFinish) {
                finish();
            }
        });
        column.addView(login);
        if (!SecVerify.uiSettings.switchAccHidden) {
            TextView switchAcc = new TextView(this);
            switchAcc.setText(SecVerify.uiSettings.switchAccText);
            switchAcc.setOnClickListener(v -> {
                SecVerify.verifyCallback.onOtherLogin();
                if (SecVerify.otherLoginAutoFinish) {
                    finish();
                }
            });
            column.addView(switchAcc);
        }
        RelativeLayout.LayoutParams columnParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        columnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(column, columnParams);
        if (CustomUIRegister.customizedViews != null) {
            for (View view : CustomUIRegister.customizedViews) {
                view.setOnClickListener(v -> CustomUIRegister.clickListener.onClick(v));
                root.addView(view);
            }
        }
        setContentView(root);
        if (SecVerify.pageEvents.pageOpened != null) {
            SecVerify.pageEvents.pageOpened.handle();
        }
    }

    @Override
    public void onBackPressed() {
        SecVerify.verifyCallback.onUserCanceled();
        if (SecVerify.autoFinish) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (SecVerify.page == this) {
            SecVerify.page = null;
        }
        if (SecVerify.pageEvents.pageClosed != null) {
            SecVerify.pageEvents.pageClosed.handle();
        }
    }
}
