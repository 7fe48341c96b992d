/*
 * Lets a courier either enter a confirmation code for an order, optionally tied to one item, or
 * report a problem by choosing one of two listed reasons, then sends this through the API's
 * confirmOrder. Ticking report_problem swaps the code field for the reason list. TextArrayAdapter
 * shows the reasons as numbered rows with at most one checkbox kept checked, tracked in
 * checkedPos. onContinue builds a ConfirmCodeWrapper from the code, item id and chosen reason,
 * shows a loading dialog and enqueues the call. On success it shows a message, calls
 * OnSubmitCode.onSubmit and dismisses; on any other outcome the dialog stays open and shows an
 * error.
 */
package com.ixtania.easycourier.partner.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixtania.easycourier.partner.EasyCourier;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.BaseActivity;
import com.ixtania.easycourier.partner.adapters.ArrayAdapter;
import com.ixtania.easycourier.partner.view.TextViewPlus;
import com.ixtania.easycourier.partner.wrappers.ConfirmCodeWrapper;
import com.ixtania.easycourier.partner.wrappers.ResponseWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerificationCodeDialog extends Dialog {

    @InjectView(R.id.dialog_update_available_llt)
    LinearLayout llt;

    @InjectView(R.id.report_reason)
    LinearLayout report_reason;

    @InjectView(R.id.report_problem)
    CheckBox report_problem;

    @InjectView(R.id.rvItems)
    RecyclerView recyclerView;

    @InjectView(R.id.confirmCode)
    EditText confirmcode;

    @InjectView(R.id.btn_submit)
    TextViewPlus tvContinue;

    private boolean isChecked;

    boolean isPressUpdate = false;

    private final String mOrderId;
    private final String mItemId;

    /**
     * Same list instance as the adapter's, so onContinue can index it directly with
     * adapter.checkedPos.
     */
    private ArrayList<String> reportList;

    private OnSubmitCode onSubmitCode;

    private BaseActivity activity;

    private TextArrayAdapter adapter;

    /**
     * When itemId is null or empty, no order_item_id is set on the request.
     */
    public VerificationCodeDialog(BaseActivity context, String orderId, String itemId, OnSubmitCode onSubmitCode) {
        super(context);
        activity = context;
        mOrderId = orderId;
        mItemId = itemId;
        this.onSubmitCode = onSubmitCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_enter_verification_code);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        // Shows exactly one of the code field and the reason list: checked hides the code field.
        // Until the first change, visibility is whatever the layout declares.
        report_problem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    if (checked) {
                        confirmcode.setVisibility(View.GONE);
                        report_reason.setVisibility(View.VISIBLE);
                    } else {
                        confirmcode.setVisibility(View.VISIBLE);
                        report_reason.setVisibility(View.GONE);
                    }
                }
        });
        reportList = new ArrayList<>();
        reportList.add(getContext().getString(R.string.report_problem_content_1));
        reportList.add(getContext().getString(R.string.report_problem_content_2));
        // Kept in a field so onContinue can read which row is selected.
        adapter = new TextArrayAdapter(reportList);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.btn_cancel)
    public void onCancel() {
        dismiss();
    }

    @OnClick(R.id.btn_submit)
    public void onContinue() {
        final ConfirmCodeWrapper wrapper = new ConfirmCodeWrapper();
        // The code text is sent even when reporting a problem, in which case it is whatever the
        // hidden field holds.
        wrapper.setCode(confirmcode.getText().toString());
        if(!TextUtils.isEmpty(mItemId))
            wrapper.setOrder_item_id(mItemId);
        // A reason is sent only when the box is ticked and a row is selected; for example, with
        // the second row checked, checkedPos is 1 and the reason is report_problem_content_2. An
        // empty reason later selects the success message and the delivery event.
        if (report_problem.isChecked() && adapter.checkedPos != -1) {
            wrapper.setReason(reportList.get(adapter.checkedPos));
        } else {
            wrapper.setReason("");
        }
        // Hidden again in both onResponse and onFailure, so the spinner never outlives the
        // request.
        activity.showLoadingDialog();
        ((EasyCourier) activity.getApplicationContext()).getApiService()
                .confirmOrder(mOrderId, wrapper).enqueue(new Callback<ResponseWrapper>() {
            @Override
            public void onResponse(final Call<ResponseWrapper> call, final Response<ResponseWrapper> response) {
                activity.hideLoadingDialog();
                if (response.isSuccessful()) {
                    activity.hideLoadingDialog();
                    // An empty reason means a code confirmation and shows
                    // info_success_verification; a problem report shows info_submmit_verification.
                    if(TextUtils.isEmpty(wrapper.getReason())) {
                        activity.showShortMessage(R.string.info_success_verification);
                    } else {
                        activity.showShortMessage(R.string.info_submmit_verification);
                    }
                    // The caller is notified before the dialog is dismissed.
                    onSubmitCode.onSubmit();
                    dismiss();

                    /* Log the delivery event; a problem report is no delivery */
                    if (TextUtils.isEmpty(wrapper.getReason()))
                        ((EasyCourier) activity.getApplicationContext()).sendEvent("Order", "Parcel details", "Order has been delivered", "An order has been delivered by courier");

                } else if (response.code() == 422) {
                    // HTTP 422 is treated as a wrong code; the dialog stays open so the courier
                    // can correct it and retry.
                    activity.showLongMessage(activity.getString(R.string.invalid_code));
                } else {
                    // Other failing statuses append the code, for example "<generic error> - 500".
                    activity.showLongMessage(activity.getString(R.string.err_generic) + " - " + response.code());
                }
            }

            @Override
            public void onFailure(final Call<ResponseWrapper> call, final Throwable t) {
                // Network failure hides the spinner and shows the generic error; the dialog stays
                // open.
                activity.hideLoadingDialog();
                activity.showLongMessage(activity.getString(R.string.err_generic));
            }
        });
    }

    public interface OnSubmitCode {
        void onSubmit();
    }

    /**
     * Inner, not static, so it can inflate rows with the dialog's context. checkedPos gives single
     * selection, with -1 meaning no row is selected.
     */
    class TextArrayAdapter extends ArrayAdapter {

        private final List<String> list;
        /**
         * Index into list of the selected row, or -1 when none is selected.
         */
        private int checkedPos = -1;

        TextArrayAdapter(List<String> objects) {
            super(objects);
            list = objects;
        }

        @Override
        public ReportProblemVH onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; passing parent still
            // applies its layout params.
            final View view = LayoutInflater.from(VerificationCodeDialog.this.getContext()).inflate(R.layout.item_report_problem, parent, false);
            return new ReportProblemVH(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position) {
            ((ReportProblemVH) vh).content.setText((position + 1) + ". " + list.get(position));
            ((ReportProblemVH) vh).checkbox.setChecked(position == checkedPos);
            ((ReportProblemVH) vh).checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checkbox has already toggled when onClick runs. Ticking row 1 while row
                    // 0 is checked sets checkedPos to 1; unticking the selected row clears the
                    // selection.
                    if (((CheckBox) view).isChecked()) {
                        checkedPos = position;
                    } else {
                        checkedPos = -1;
                    }
                    // A full refresh rebinds every row, so the previously checked row is unticked.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ReportProblemVH extends RecyclerView.ViewHolder {

            @InjectView(R.id.content)
            TextViewPlus content;

            @InjectView(R.id.checkbox)
            CheckBox checkbox;

            /**
             * Binding content and checkbox from itemView makes them available to onBindViewHolder.
             */
            ReportProblemVH(final View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
            }
        }
    }
}
