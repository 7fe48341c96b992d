package com.ixtania.easycourier.partner.utils;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.TextView;

public class StringUtils {

    /**
     * Sets the text, or an empty text for null.
     */
    public static void setText(TextView textView, String text) {
        textView.setText(text != null ? text : "");
    }

    public static boolean validateEmail(String email) {
        // Null or empty gives false without running the pattern.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * "+letter+box" gives "letter+box"; text without a leading plus is returned as it is.
     */
    public static String removePlusSignAtBeginning(String text) {
        // Only one plus is removed: "++1" gives "+1"; null stays null.
        return text != null && text.startsWith("+") ? text.substring(1) : text;
    }
}
