/*
 * Shows the pickup details of an order the courier has just taken and offers actions on it.
 * onCreateView reads the order from the "order" argument, reloads it from the server by id and
 * fills address, sender name and phone from the reply, while updateViews supplies the fixed labels
 * and initFonts the typefaces. The click handlers use the shared order field to open a map, open
 * the dialer, go back, or start a cancel flow: a yes/no alert, then a CancellationReasonDialog
 * whose onSubmit sends the cancellation. Views must be injected before initFonts and updateViews
 * touch them.
 */
package com.ixtania.easycourier.partner.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.dialog.CancellationReasonDialog;
import com.ixtania.easycourier.partner.utils.StringUtils;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI.OrdersEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnSubmitCode so the reason dialog can hand its text and itself back to onSubmit,
 * which closes it after a failure or a successful cancel.
 */
public class OrdersThankYouFragment extends BaseFragment implements CancellationReasonDialog.OnSubmitCode {

    @InjectView(R.id.txtThankYou)
    TextView txtThankYou;
    @InjectView(R.id.txtTakingThisOrder)
    TextView txtTakingThisOrder;
    @InjectView(R.id.txtPickupDetails)
    TextView txtPickupDetails;
    @InjectView(R.id.lblAddress)
    TextView lblAddress;
    @InjectView(R.id.txtAddress)
    TextView txtAddress;
    @InjectView(R.id.lblSenderName)
    TextView lblSenderName;
    @InjectView(R.id.txtSenderName)
    TextView txtSenderName;
    @InjectView(R.id.lblPhoneNo)
    TextView lblPhoneNo;
    @InjectView(R.id.txtPhoneNo)
    TextView txtPhoneNo;
    @InjectView(R.id.txtCallSender)
    TextView txtCallSender;
    @InjectView(R.id.txtGoodLuck)
    TextView txtGoodLuck;
    @InjectView(R.id.lblNavigate)
    TextView lblNavigate;
    @InjectView(R.id.lblCancelOrder)
    TextView lblCancelOrder;
    @InjectView(R.id.btnViewOrder)
    TextView btnViewOrder;
    /**
     * Set only from the argument's order; stays null when the argument is missing, which skips the
     * reload.
     */
    String orderId;
    /**
     * The "order" argument until the reload in onCreateView succeeds; navigate, callSender and
     * onSubmit all read it, so a click that comes earlier still has an order.
     */
    private OrdersEntity order;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_orders_thank_you, container, false);
        // Must run right after inflating, since the view fields are null until then and initFonts
        // below uses them.
        ButterKnife.inject(this, rootView);

        ((OrdersActivity) activity).setScreenTitle(R.string.more_info);

        // The id is taken from the "order" argument, which serves the buttons until the reload;
        // every field shown comes from the fresh server copy, not from the parcel.
        if (getArguments() != null && getArguments().getParcelable("order") != null) {
            order = getArguments().getParcelable("order");
            if (order != null) {
                this.orderId = order.getId();
            }
        }

        // Without an id no request is made and the data views keep the layout's text; the loading
        // dialog is shown only on this path, so each hide below pairs with it.
        if (orderId != null) {
            activity.showLoadingDialog();
            apiService.showOrderByIdVI(orderId).enqueue(new Callback<OrdersEntity>() {
                @Override
                public void onResponse(Call<OrdersEntity> call, Response<OrdersEntity> response) {
                    // Hidden before the isAdded check, because the dialog belongs to the activity
                    // and would otherwise stay up after this screen is left.
                    activity.hideLoadingDialog();

                    // The reply can arrive after the fragment is detached or hidden; such a reply
                    // is dropped entirely and touches no views.
                    if (isAdded() && isVisible()) {

                        // On an error reply order keeps the parcel copy, so the buttons still work
                        // on that data.
                        if (getErrorRespone(response) == null && response.isSuccessful()) {
                            order = response.body();
                            if (order != null && order.getFrom() != null && order.getFrom().getFull_address() != null) {
                                StringUtils.setText(txtAddress, order.getFrom().getFull_address());
                            }
                            // Sender details win over customer details: with sender_name "X" and
                            // customer name "Y", X is shown with sender_phone, or with no phone if
                            // sender_phone is empty; only when sender_name is empty does Y appear,
                            // with the customer's phone number.
                            if (order != null && !TextUtils.isEmpty(order.getSender_name())) {
                                StringUtils.setText(txtSenderName, order.getSender_name());
                                if (!TextUtils.isEmpty(order.getSender_phone())) {
                                    StringUtils.setText(txtPhoneNo, order.getSender_phone());
                                }
                            } else if (order != null && order.getCustomer() != null && order.getCustomer().getFull_name() != null) {
                                StringUtils.setText(txtSenderName, order.getCustomer().getFull_name());
                                if (order.getCustomer().getPhone_number() != null) {
                                    StringUtils.setText(txtPhoneNo, order.getCustomer().getPhone_number());
                                }
                            }
                        }
                        // Set whenever the fragment is still shown, even after an error or empty
                        // reply, since it sits outside the success check.
                        app.setFinishedOrder(true);
                    }
                }

                @Override
                public void onFailure(Call<OrdersEntity> call, Throwable t) {
                    // No retry is made; the data views keep the layout's text and the buttons keep
                    // using the parcel order.
                    activity.hideLoadingDialog();
                    logRetrofitError(t);
                }
            });
        }
        initFonts();
        return rootView;
    }

    @OnClick(R.id.btnNavigate)
    public void navigate() {
        // Builds a geo URI with a query, for example "geo:41.99,21.43?q=Main%20St%201", so a maps
        // app drops a pin on the address. The address is encoded.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + order.getFrom().getLatitude() + "," + order.getFrom().getLongitude()
                        + "?q=" + Uri.encode(order.getFrom().getFull_address())));
        startActivity(intent);
    }

    @OnClick(R.id.imgCallSender)
    public void callSender() {
        // An absent dialer throws here and is only logged, so the click then does nothing visible.
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            // The customer's phone is the fallback; a non-empty sender_phone replaces it whether
            // or not sender_name is set.
            String numberToDial = order.getCustomer() == null ? null : order.getCustomer().getPhone_number();
            if (!TextUtils.isEmpty(order.getSender_phone())) {
                numberToDial = order.getSender_phone();
            }
            callIntent.setData(Uri.parse("tel:" + numberToDial));
            startActivity(callIntent);
        } catch (Exception e) {
            Log.e("CallSender", "Exception: " + e.getMessage());
        }
    }

    @OnClick(R.id.btnViewOrder)
    public void viewOrder() {
        // Leaves this screen through the activity's back handling rather than opening a new one.
        activity.onBackPressed();
    }

    @OnClick(R.id.btnCancelOrder)
    public void cancelOrder(){
        // One listener serves both buttons and tells them apart by which; any other button value
        // does nothing.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        showCancelReasonPopup();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(getString(R.string.dialog_cancel_order)).setPositiveButton(getString(R.string.btn_yes), dialogClickListener)
                .setNegativeButton(getString(R.string.btn_no), dialogClickListener).show();
    }

    /**
     * Applies the app's shared Roboto faces: bold for the heading, italic for the pickup line,
     * bold italic for the closing line, regular for the rest.
     */
    private void initFonts() {
        txtThankYou.setTypeface(app.getRobotoBold());
        txtTakingThisOrder.setTypeface(app.getRobotoRegular());
        txtPickupDetails.setTypeface(app.getRobotoItalic());
        lblAddress.setTypeface(app.getRobotoRegular());
        txtAddress.setTypeface(app.getRobotoRegular());
        lblSenderName.setTypeface(app.getRobotoRegular());
        txtSenderName.setTypeface(app.getRobotoRegular());
        lblPhoneNo.setTypeface(app.getRobotoRegular());
        txtCallSender.setTypeface(app.getRobotoRegular());
        txtGoodLuck.setTypeface(app.getRobotoBoldItalic());
        lblNavigate.setTypeface(app.getRobotoRegular());
        lblCancelOrder.setTypeface(app.getRobotoRegular());
        btnViewOrder.setTypeface(app.getRobotoRegular());
    }

    /**
     * Resolves every label from the activity's resources each time it runs; the data views
     * txtAddress, txtSenderName and txtPhoneNo are left as the reload set them.
     */
    @Override
    protected void updateViews() {
        super.updateViews();
        txtThankYou.setText(activity.getResources().getString(R.string.thank_you));
        txtTakingThisOrder.setText(activity.getResources().getString(R.string.taking_this_order));
        txtPickupDetails.setText(activity.getResources().getString(R.string.pickup_details));
        lblAddress.setText(activity.getResources().getString(R.string.address));
        lblSenderName.setText(activity.getResources().getString(R.string.sender_name));
        lblPhoneNo.setText(activity.getResources().getString(R.string.phone_number));
        txtCallSender.setText(activity.getResources().getString(R.string.call_sender));
        txtGoodLuck.setText(activity.getResources().getString(R.string.good_luck));
        lblNavigate.setText(activity.getResources().getString(R.string.take_me_there));
        lblCancelOrder.setText(activity.getResources().getString(R.string.cancel_order));
        btnViewOrder.setText(getString(R.string.more_info));
    }

    private void showCancelReasonPopup() {
        // The current user's email is passed to the dialog, which reports back to this fragment
        // through onSubmit.
        CancellationReasonDialog cancelReason = new CancellationReasonDialog(activity, app.getCurrentUser().getEmail(), this);
        if (!cancelReason.isShowing()) {
            cancelReason.show();
        }
    }

    @Override
    public void onSubmit(String reason, Dialog dialog) {
        // Uses order as it stands at submit time: the server copy if the reload succeeded, else
        // the parcel.
        apiService.cancelReservation(order.getId(), reason).enqueue(new Callback<OrderWrapperVI>() {
            @Override
            public void onResponse(Call<OrderWrapperVI> call, Response<OrderWrapperVI> response) {
                if (isAdded() && isVisible()) {
                    // Unlike the reload, isSuccessful is not checked here; only getErrorRespone
                    // decides, and on an error the reason dialog stays open.
                    if (getErrorRespone(response) == null) {
                        showShortMessage(R.string.info_order_cancelled);

                        dialog.dismiss();
                        // Back runs twice, so the activity steps back one level further than
                        // viewOrder does.
                        activity.onBackPressed();
                        activity.onBackPressed();
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderWrapperVI> call, Throwable t) {
                // Dismissed on failure even when the fragment is gone, and no message is shown to
                // the user.
                dialog.dismiss();
                logRetrofitError(t);
            }
        });
    }
}
