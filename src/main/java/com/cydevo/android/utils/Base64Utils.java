package com.cydevo.android.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class Base64Utils {

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }

    /**
     * JPEG bytes of the bitmap, small enough for a WeChat thumbnail; with recycle true the bitmap
     * is freed after.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (recycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
