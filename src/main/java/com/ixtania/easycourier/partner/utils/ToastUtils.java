/*
 * Shows messages as long toasts; errors look the same as any other message.
 */
package com.ixtania.easycourier.partner.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showError(String message, Context context) {
        showLongMessage(message, context);
    }

    public static void showLongMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
