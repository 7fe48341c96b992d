/*
 * Converts users and payouts to and from JSON, and orders to JSON, using Gson's default field
 * mapping. Each method builds a fresh Gson, catches any exception, logs its message under the
 * JsonHelper tag and returns null instead of throwing, so callers must treat null as failure.
 */
package com.ixtania.easycourier.partner.data;

import android.util.Log;

import com.google.gson.Gson;
import com.ixtania.easycourier.partner.models.Payout;
import com.ixtania.easycourier.partner.models.User;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI;

public class JsonHelper {
    private static final String TAG = "JsonHelper";

    /**
     * Returns null when parsing fails, for example on malformed JSON, after logging the error.
     */
    public static User getUserfromJson(String psJson) {
        User loUser = null;
        try {
            Gson gson = new Gson();
            loUser = gson.fromJson(psJson, User.class);
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        return loUser;
    }

    /**
     * A null user is not an error here: Gson writes it as the text null.
     */
    public static String userToJson(User userobj) {

        String lsUserJson = null;
        try {
            Gson gson = new Gson();
            lsUserJson = gson.toJson(userobj);
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }

        return lsUserJson;
    }
    public static Payout getPayoutFromJson(String psJson) {
        Payout loPayout = null;
        try {
            Gson gson = new Gson();
            loPayout = gson.fromJson(psJson, Payout.class);
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        return loPayout;
    }

    public static String payoutToJson(Payout payoutobj) {

        String lsPayoutJson = null;
        try {
            Gson gson = new Gson();
            lsPayoutJson = gson.toJson(payoutobj);
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }

        return lsPayoutJson;
    }
    /**
     * Serializes a single order entity the same way; a null order also gives the text null.
     */
    public static String orderToJson(OrderWrapperVI.OrdersEntity orderObj) {
        String lsOrderstJson = null;
        try {
            Gson gson = new Gson();
            lsOrderstJson = gson.toJson(orderObj);
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        return lsOrderstJson;
    }
}
