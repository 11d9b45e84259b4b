// Stand-in for SecVerify's VerifyException (one-tap login, a sign-in service, not rebuilt).
package com.mob.secverify.common.exception;

public class VerifyException extends Exception {

    private final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
