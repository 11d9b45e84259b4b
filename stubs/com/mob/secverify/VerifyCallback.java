// Stand-in for SecVerify's VerifyCallback (one-tap login, not rebuilt).
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

public interface VerifyCallback {
    void onOtherLogin();

    void onUserCanceled();

    void onComplete(VerifyResult result);

    void onFailure(VerifyException e);
}
