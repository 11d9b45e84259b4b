// Stand-in for SecVerify's CustomUIRegister (one-tap login, not rebuilt): the views that the
// authorization page adds, and the listener their clicks go to.
package com.mob.secverify;

import android.view.View;

import java.util.List;

public class CustomUIRegister {

    static List<View> customizedViews;
    static CustomViewClickListener clickListener;

    public static void addCustomizedUi(List<View> views, CustomViewClickListener listener) {
        customizedViews = views;
        clickListener = listener;
    }
}
