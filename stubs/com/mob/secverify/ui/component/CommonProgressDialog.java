// Stand-in for SecVerify's progress dialog (one-tap login, not rebuilt): the plain page shows none.
package com.mob.secverify.ui.component;

public class CommonProgressDialog {
    public static void dismissProgressDialog() {
    }
}
