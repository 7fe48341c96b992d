package com.ixtania.easycourier.partner.utils;

import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.ixtania.easycourier.partner.models.Country;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * Selects the country whose ISO alpha-2 code matches, ignoring case; no match leaves the
     * selection as it is.
     */
    public static void setSelectedItem(Spinner spinner, String isoCountryCode) {
        SpinnerAdapter adapter = spinner.getAdapter();
        if (adapter == null || isoCountryCode == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every adapter item must be a Country, or the cast fails; the first match wins.
            if (isoCountryCode.equalsIgnoreCase(((Country) adapter.getItem(i)).getAlpha2())) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    public static String dateFromMilliseconds(long milliseconds) {
        // 24-hour clock with the day before the month, in the device's time zone.
        return getDateFromUTCTimestamp(new Date(milliseconds), "HH:mm dd/MM/yyyy");
    }

    /**
     * Formats the instant in the device's time zone; null gives "".
     */
    public static String getDateFromUTCTimestamp(Date date, String pattern) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
