// Stand-in for SecVerify's PreVerifyCallback (one-tap login, not rebuilt).
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;

public interface PreVerifyCallback {
    void onComplete(Void data);

    void onFailure(VerifyException e);
}
