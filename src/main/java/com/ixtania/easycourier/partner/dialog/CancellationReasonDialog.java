/*
 * Asks a courier why an order is cancelled and hands a composed message back through OnSubmitCode.
 * The courier can pick one of five string-resource reasons in a hint spinner, type a free-text
 * note, or both. onCreate inflates the layout, injects the views and builds the spinner, whose
 * callback stores the picked item in reason until submit. onContinue requires at least one of
 * reason or the note. It then formats the courier's email, the reason and any note into one string
 * and passes it with the dialog to the callback, leaving dismissal to the caller.
 */
package com.ixtania.easycourier.partner.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.BaseActivity;
import com.ixtania.easycourier.partner.view.TextViewPlus;

import java.util.ArrayList;

import me.srodrigo.androidhintspinner.HintAdapter;
import me.srodrigo.androidhintspinner.HintSpinner;

public class CancellationReasonDialog extends Dialog {

    /**
     * Held as BaseActivity, not plain Context, so onContinue can call showShortMessage and the
     * hint adapter is built with the activity.
     */
    private final BaseActivity activity;

    @InjectView(R.id.dialog_update_available_llt)
    LinearLayout llt;

    @InjectView(R.id.cancel_reason)
    LinearLayout cancel_reason;

    @InjectView(R.id.other_reason)
    EditText other_reason;

    @InjectView(R.id.rvSpinner)
    Spinner rvSpinner;

    @InjectView(R.id.btn_submit)
    TextViewPlus tvContinue;

    /**
     * Null until the spinner reports a non-negative position; onContinue sets it to "N/A" if it is
     * still empty.
     */
    String reason;

    private OnSubmitCode onSubmitCode;

    /**
     * Courier email placed in the submitted message.
     */
    String mEmail;

    public CancellationReasonDialog(BaseActivity context, String email, OnSubmitCode onSubmitCode) {
        super(context);
        activity = context;
        mEmail = email;
        this.onSubmitCode = onSubmitCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a transparent window background, only the layout's own drawing is visible behind
        // the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_cancel_reason);
        // Must follow setContentView, since injection finds the views by id in the inflated
        // layout.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        ArrayList<String> cancelReasonList = new ArrayList<>();
        cancelReasonList.add(getContext().getString(R.string.cancel_reason_content_1));
        cancelReasonList.add(getContext().getString(R.string.cancel_reason_content_2));
        cancelReasonList.add(getContext().getString(R.string.cancel_reason_content_3));
        cancelReasonList.add(getContext().getString(R.string.cancel_reason_content_4));
        cancelReasonList.add(getContext().getString(R.string.cancel_reason_content_5));
        // HintAdapter shows please_select_the_reason as a placeholder until the courier picks one
        // of the five items.
        HintAdapter<String> adapter = new HintAdapter<String>(
                activity,
                R.string.please_select_the_reason,
                cancelReasonList
                );
        final HintSpinner<String> hintSpinner = new HintSpinner<String>(
                rvSpinner,
                adapter,
                new HintSpinner.Callback<String>() {
                    @Override
                    public void onItemSelected(int position, String itemAtPosition) {
                        // Only a non-negative position stores the item; any other position leaves
                        // reason as it was.
                        if(position >= 0){
                            reason = itemAtPosition;
                        }
                    }
                });
        hintSpinner.init();
    }

    @OnClick(R.id.btn_cancel)
    public void onCancel() {
        dismiss();
    }

    @OnClick(R.id.btn_submit)
    public void onContinue() {
        // With no spinner choice and an empty note, a message asks for a reason and the callback
        // is not called.
        if(TextUtils.isEmpty(reason) && TextUtils.isEmpty(other_reason.getText().toString())){
            activity.showShortMessage(R.string.please_input_cancel_reason);
        }else{
            if(TextUtils.isEmpty(reason)){
                // With only a note given, the message reads "Cancelled by Courier: <email> with
                // Reason: N/A - Note : <note>".
                reason = "N/A";
            }
            String message = "Cancelled by Courier: "+mEmail+" with Reason: "+reason;
            if(!TextUtils.isEmpty(other_reason.getText().toString()))
                message = message+" - Note : "+other_reason.getText().toString();
            // The dialog itself is passed so the caller can dismiss it after its own work; this
            // class never dismisses on submit.
            onSubmitCode.onSubmit(message,this);
        }
    }

    public interface OnSubmitCode {
        void onSubmit(String reason, Dialog dialog);
    }
}
