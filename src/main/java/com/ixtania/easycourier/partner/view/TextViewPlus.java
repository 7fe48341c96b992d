package com.ixtania.easycourier.partner.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixtania.easycourier.partner.EasyCourier;

/**
 * TextView in the app's Roboto font: bold text style gives Roboto Bold, anything else Roboto
 * Regular.
 */
public class TextViewPlus extends TextView {

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The application must be EasyCourier, or the cast fails.
        EasyCourier app = (EasyCourier) context.getApplicationContext();
        Typeface typeface = getTypeface();
        // Only the bold flag is read: italic text gets an upright face, and a null typeface counts
        // as regular.
        setTypeface(typeface != null && typeface.isBold() ? app.getRobotoBold() : app.getRobotoRegular());
    }
}
