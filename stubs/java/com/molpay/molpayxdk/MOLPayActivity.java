// Stand-in for the MOLPay payment screen (payment service, not served): it answers unpaid with a
// "transactionResult" holding an error message. Only a test's own call to answerPaidForTest makes
// the next answer a paid result.
package com.molpay.molpayxdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MOLPayActivity extends Activity {
    private static boolean paidNext;

    public static void answerPaidForTest() {
        paidNext = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid = paidNext;
        paidNext = false;
        Map<?, ?> details = (Map<?, ?>) getIntent().getSerializableExtra("paymentDetails");
        JSONObject result = new JSONObject();
        try {
            if (paid) {
                result.put("status_code", "00");
                result.put("amount", String.valueOf(details.get("mp_amount")));
                result.put("order_id", String.valueOf(details.get("mp_order_ID")));
                result.put("channel", "credit");
                result.put("txn_ID", UUID.randomUUID().toString());
                result.put("app_code", "");
                result.put("err_desc", "");
                result.put("pInstruction", "");
                result.put("paydate", String.valueOf(System.currentTimeMillis() / 1000));
                result.put("chksum", "");
                result.put("msgType", "C6");
            } else {
                result.put("error_message", "Payment was not completed");
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        setResult(RESULT_OK, new Intent().putExtra("transactionResult", result.toString()));
        finish();
    }
}
