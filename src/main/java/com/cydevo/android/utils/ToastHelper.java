/*
 * Shows long toasts, cancelling the previous one kept in the static field so a new message
 * replaces it instead of queuing.
 */
package com.cydevo.android.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    private static Toast toast;

    public static void show(Context context, String message){

        if(toast !=null){
            toast.cancel();
        }
        toast= Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

}
