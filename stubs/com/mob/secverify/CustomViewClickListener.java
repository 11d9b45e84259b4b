// Stand-in for SecVerify's CustomViewClickListener (one-tap login, not rebuilt).
package com.mob.secverify;

import android.view.View;

public interface CustomViewClickListener {
    void onClick(View view);
}
