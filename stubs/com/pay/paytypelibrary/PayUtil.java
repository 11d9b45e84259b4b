// Stand-in for Sand's cashier SDK (billing, not rebuilt): opens the cashier page for request
// code 100; the page hands the chosen pay method back as an OrderInfo under "orderInfo".
package com.pay.paytypelibrary;

import android.app.Activity;
import android.content.Intent;

public class PayUtil {

    public static final int CASHIER_REQUEST_CODE = 100;

    public static void CashierPay(Activity activity, String orderJson) {
        activity.startActivityForResult(new Intent(activity, CashierActivity.class)
                .putExtra(CashierActivity.EXTRA_ORDER, orderJson), CASHIER_REQUEST_CODE);
    }
}
