/*
 * Inflates activity_top_up_thank_you and makes btnClose finish the activity, which returns to the
 * activity beneath it on the stack. It reads no extras and makes no requests.
 */
package com.ixtania.easycourier.partner.activities;

import android.os.Bundle;
import android.view.View;

import com.ixtania.easycourier.partner.R;

/**
 * Shown after a top-up has been sent; its button closes it.
 */
public class TopUpThankYouActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up_thank_you);
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
