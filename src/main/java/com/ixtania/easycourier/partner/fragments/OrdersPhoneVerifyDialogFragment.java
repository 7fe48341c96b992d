/*
 * A dialog asks for the SMS code, sends it to the API and, on success, reloads the user's profile
 * to store the new verification state and tell the host. A one-second countdown on the "SMS not
 * received" label starts when the view is built. A new SMS can only be requested once the
 * countdown reaches zero. timer, handler and runnable are shared by the countdown, resendCode and
 * onDestroyView. onCreateView must run before those last two, because it creates handler and
 * runnable. The host must be an OrdersActivity that implements FragmentVerifyListener, because
 * both casts throw otherwise.
 */
package com.ixtania.easycourier.partner.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixtania.easycourier.partner.EasyCourier;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.data.SharedPreferencesHelper;
import com.ixtania.easycourier.partner.models.User;
import com.ixtania.easycourier.partner.models.VerifyRespone;
import com.ixtania.easycourier.partner.service.ApiService;
import com.ixtania.easycourier.partner.wrappers.VerifyPhoneWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrdersPhoneVerifyDialogFragment extends DialogFragment {
    private OrdersActivity activity;

    @InjectView(R.id.lblVerifyPhone) TextView lblVerifyPhone;
    @InjectView(R.id.editCode) EditText editCode;
    @InjectView(R.id.btnVerify) Button btnVerify;
    @InjectView(R.id.lblSmsNotReceived) TextView lblSmsNotReceived;
    private EasyCourier app;
    private ApiService apiService;
    private Runnable runnable;
    private Handler handler;
    /**
     * Holds the language the labels were last set for. onCreate overwrites the 1 with the stored
     * "LANGUAGE" value, or -1 when none is stored. onResume relabels the views whenever this
     * differs from the app's current language.
     */
    public int language = 1;
    /**
     * Seconds left before a resend is allowed. Each tick shows the value and then decrements it.
     * The tick at 0 shows the active label and leaves -1, and the next tick at -1 posts nothing,
     * so the countdown stops.
     */
    private int timer = 60;
    FragmentVerifyListener listener;

    // Container Activity must implement this interface
    public interface FragmentVerifyListener {
        void onVerifySuccess();
        void onVerifyFail(String error);
        void onCheckVerify();
    }

    public OrdersPhoneVerifyDialogFragment ()
    {

    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host is not an OrdersActivity. app and apiService are
        // read through it, so every network call depends on this cast.
        activity = (OrdersActivity) getActivity();
        app = (EasyCourier) activity.getApplication();
        apiService = app.getApiService();
        language = SharedPreferencesHelper.getSharedPreferencesInt(activity, "LANGUAGE", -1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (language != app.getCurrentLangue()){
            updateViews();
            language = app.getCurrentLangue();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented the callback interface.
        // If not, it throws an exception.
        if (listener == null) {
            // onAttach runs before onCreate. The cast only happens when no listener was set
            // beforehand, so a listener assigned earlier is kept.
            listener = (FragmentVerifyListener) getActivity();
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_orders_verify_phone, container, false);
        ButterKnife.inject(this, rootView);
        getDialog().setTitle(R.string.verify_phone);

        lblVerifyPhone.setTypeface(app.getRobotoLight());
        editCode.setTypeface(app.getRobotoRegular());
        btnVerify.setTypeface(app.getRobotoBold());
        lblSmsNotReceived.setTypeface(app.getRobotoRegular());

        // Each tick shows the current value of timer and then reposts itself before decrementing.
        // For example, the first tick, one second after creation, shows 60 and leaves 59.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (timer >= 0)
                {
                    if (timer==0)
                        lblSmsNotReceived.setText(Html.fromHtml(activity.getString(R.string.sms_not_received_active)));
                    else{
                        lblSmsNotReceived.setText(Html.fromHtml(String.format(activity.getString(R.string.sms_not_received), timer + "")));
                    }
                    handler.postDelayed(this, 1000);
                    timer--;
                }
            }
        };

        handler = new Handler();
        // The first label update comes one second after the view is built. Until then the label
        // shows its layout text.
        handler.postDelayed(runnable, 1000);

        return rootView;
    }

    @OnClick(R.id.btnVerify)
    public void verify ()
    {
        VerifyPhoneWrapper wrapper = new VerifyPhoneWrapper();
        // The code is sent exactly as typed. An empty field is still submitted.
        wrapper.setCode(editCode.getText().toString());

        activity.showLoadingDialog();
        apiService.verifyPhone(wrapper).enqueue(new Callback<VerifyRespone>() {
            @Override
            public void onResponse(Call<VerifyRespone> call, Response<VerifyRespone> response) {
                // The loading dialog is hidden on every answer before the result is checked, so it
                // never stays up after a verify response.
                activity.hideLoadingDialog();

                VerifyRespone verifyRespone = response.body();
                // Success needs three things: no error from getErrorRespone, a non-null body, and
                // isSuccess true. A body-less error falls through both branches, and nothing is
                // reported.
                if (app.getErrorRespone(response) == null && verifyRespone != null && verifyRespone.isSuccess()) {
                    // The dialog is dismissed before the profile reload, so later callbacks go
                    // through activity and listener only. State loss is allowed, as the answer
                    // can come after the app went to the background.
                    dismissAllowingStateLoss();

                    apiService.getMeDetails().enqueue(new Callback<User>() {
                        @Override
                        public void onResponse(Call<User> call, Response<User> response) {
                            User userResponse = response.body();
                            if (app.getErrorRespone(response) != null || userResponse == null) return;

                            if (userResponse.getVerification() != null) {
                                // The stored verification is replaced only when the reloaded
                                // profile has a verified email or phone. In that case the listener
                                // is told first, then the message is shown. Otherwise nothing
                                // happens.
                                if (userResponse.hasVerifiedEmail() || userResponse.hasVerifiedPhone()) {
                                    app.getCurrentUser().setVerification(userResponse.getVerification());
                                    listener.onVerifySuccess();
                                    activity.showShortMessage(R.string.info_success_phone_verification);
                                }
                            } else {
                                activity.hideLoadingDialog();
                            }
                        }
                        @Override
                        public void onFailure(Call<User> call, Throwable t) {
                            activity.hideLoadingDialog();
                            app.logRetrofitError(t);
                        }
                    });
                } else if (verifyRespone != null) {
                    // Only the first error text is used, both for the listener and for the long
                    // message.
                    listener.onVerifyFail(verifyRespone.getErrors().get(0));
                    activity.showLongMessage(verifyRespone.getErrors().get(0));
                }
            }

            @Override
            public void onFailure(Call<VerifyRespone> call, Throwable t) {
                // A network failure is only logged. The dialog stays open so the user can try
                // again.
                activity.hideLoadingDialog();
                app.logRetrofitError(t);
            }
        });
    }

    /**
     * Reloads the text of three views from the current resources. lblSmsNotReceived is not touched
     * here, because the countdown tick rewrites it each second.
     */
    void updateViews ()
    {
        lblVerifyPhone.setText(activity.getResources().getString(R.string.enter_sms_code));
        editCode.setHint(activity.getResources().getString(R.string.code));
        btnVerify.setText(activity.getResources().getString(R.string.verify));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown belongs to this view; a new view starts its own.
        handler.removeCallbacks(runnable);
        // The host is asked to recheck verification each time this view is destroyed, whether or
        // not the code was accepted.
        listener.onCheckVerify();
    }

    @OnClick(R.id.lblSmsNotReceived)
    public void resendCode ()
    {
        // A resend is refused while seconds remain. For example, at timer 12 only the wait message
        // appears, while at 0 or -1 the request goes out.
        if (timer>0)
            activity.showShortMessage(R.string.info_please_wait_for_timer);
        else{
            activity.showLoadingDialog();
            apiService.resendSms().enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    activity.hideLoadingDialog();

                    if (response.isSuccessful()) {
                        timer = 60;
                        // The countdown only restarts after a successful resend. A failed request
                        // leaves timer at or below 0, so the user can tap again. A tick still
                        // pending is removed first, so only one countdown runs.
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 1000);
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    activity.hideLoadingDialog();
                }

            });

        }
    }
}
