// Stand-in for UnionPay's UPPayAssistEx (billing, not rebuilt): hands the payment to the UnionPay
// app for request code 10, which answers in the result's "pay_result": success, fail or cancel.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

    public static final String ACTION_PAY = "com.unionpay.uppay.PAY";
    public static final int REQUEST_CODE = 10;

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        ((Activity) context).startActivityForResult(new Intent(ACTION_PAY)
                .putExtra("tn", tn).putExtra("mode", mode), REQUEST_CODE);
        return 0;
    }
}
