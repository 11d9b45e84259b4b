// Stand-in for Sand's cashier page (billing, not rebuilt; no Sand server here). It lists the pay
// methods that the order carries; the one the user taps goes back as an OrderInfo with that
// method's field and the WeChat fields of the order. Back answers no result.
package com.pay.paytypelibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierActivity extends Activity {

    public static final String EXTRA_ORDER = "order";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout methods = new LinearLayout(this);
        methods.setOrientation(LinearLayout.VERTICAL);
        try {
            final JSONObject order = new JSONObject(getIntent().getStringExtra(EXTRA_ORDER));
            for (final String method : OrderInfo.METHODS) {
                if (order.optString(method).isEmpty()) {
                    continue;
                }
                Button button = new Button(this);
                button.setText(method);
                button.setOnClickListener(v -> {
                    setResult(RESULT_OK, new Intent().putExtra("orderInfo", new OrderInfo(order, method)));
                    finish();
                });
                methods.addView(button);
            }
        } catch (JSONException e) {
            finish();
        }
        setContentView(methods);
    }
}
