/*
 * Display-metric helpers for sizes in pixels.
 */
package com.ixtania.easycourier.partner.utils;

import android.content.Context;

public class UIUtils {

    /**
     * Width of the display in pixels.
     */
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Rounds to the nearest pixel: 16 dp at density 2.625 is 42 px.
     */
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
