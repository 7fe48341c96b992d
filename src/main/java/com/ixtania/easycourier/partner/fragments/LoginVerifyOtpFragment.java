/*
 * Login step where the user types the code received by SMS. onCreateView binds the views and
 * starts a once-per-second countdown on a Handler that rewrites the resend label, and
 * onDestroyView stops it. Tapping verify sends the code and, on success, loads the user's details
 * before moving the login activity on to the picture step. Tapping the resend label is refused
 * while the countdown runs; after it has run out, a new SMS is requested and the countdown
 * restarts. The timer field is shared by the countdown, the resend check and the restart.
 */
package com.ixtania.easycourier.partner.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.LoginActivity;
import com.ixtania.easycourier.partner.models.User;
import com.ixtania.easycourier.partner.models.VerifyRespone;
import com.ixtania.easycourier.partner.wrappers.VerifyPhoneWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginVerifyOtpFragment extends BaseFragment {

    @InjectView(R.id.etSmsCode)
    EditText etSmsCode;

    @InjectView(R.id.txtVerifyCode)
    TextView txtVerifyCode;

    @InjectView(R.id.btnVerify)
    Button btnVerify;

    @InjectView(R.id.lblSmsNotReceived)
    TextView lblSmsNotReceived;

    /**
     * Seconds left before a resend is accepted. Each countdown tick decrements it, the countdown
     * stops at -1, and resendCode reads it.
     */
    private int timer = 60;
    private Handler handler;
    private Runnable runnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_verify, container, false);
        ButterKnife.inject(this, rootView);
        ((LoginActivity)activity).setScreenTitle(R.string.verify_phone);
        etSmsCode.setTypeface(app.getRobotoRegular());
        txtVerifyCode.setTypeface(app.getRobotoBold());
        btnVerify.setTypeface(app.getRobotoBold());
        lblSmsNotReceived.setTypeface(app.getRobotoRegular());
        // Each tick with timer at 0 or above rewrites the label and schedules itself one second
        // later. Starting from 60, the ticks show 60, 59 … 1, then the active text, and timer ends
        // at -1. The next tick does nothing, so the chain stops.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (timer >= 0) {
                    if (timer == 0) {
                        lblSmsNotReceived.setText(Html.fromHtml(activity.getString(R.string.sms_not_received_active)));
                    } else {
                        // The count is put into the string resource as text, and the result is
                        // parsed as HTML.
                        lblSmsNotReceived.setText(Html.fromHtml(String.format(activity.getString(R.string.sms_not_received), timer + "")));
                    }
                    handler.postDelayed(this, 1000);
                    // The decrement comes after posting. So the tick that shows 1 leaves timer at
                    // 0, and resendCode accepts a resend one second before the active text
                    // appears.
                    timer--;
                }
            }
        };
        // timer is not reset here, so a recreated view resumes the countdown from the current
        // value. If timer has already reached -1, the first tick changes nothing.
        handler = new Handler();
        handler.postDelayed(runnable, 1000);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removes the pending tick so the countdown stops writing to the label once the view is
        // gone.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    @OnClick(R.id.btnVerify)
    public void verify() {
        if (validate()) {
            VerifyPhoneWrapper phoneWrapper = new VerifyPhoneWrapper();
            phoneWrapper.setCode(etSmsCode.getText().toString());
            // Every path below hides this dialog again: error responses, failures and the final
            // details response.
            activity.showLoadingDialog();
            apiService.verifyPhone(phoneWrapper).enqueue(new Callback<VerifyRespone>() {
                @Override
                public void onResponse(Call<VerifyRespone> call, Response<VerifyRespone> response) {
                    // Only a response with no error moves on to load the user's details; on an
                    // error the loading dialog is hidden.
                    if (getErrorRespone(response) == null) {
                        // Aktivacija uspesna
                        // Posalji zahtev za detaljima korisnika
                        apiService.getMeDetails().enqueue(new Callback<User>() {
                            @Override
                            public void onResponse(Call<User> call, Response<User> response) {
                                User userResponse = response.body();
                                // Goes on only when the details reply has no error and has a body;
                                // otherwise the user stays on this screen.
                                if (getErrorRespone(response) == null && userResponse != null) {
                                    apiService.getMeDetails().enqueue(new Callback<User>() {
                                        @Override
                                        public void onResponse(Call<User> call, Response<User> response) {
                                            User userResponse = response.body();
                                            activity.hideLoadingDialog();
                                            // The picture step opens only when the user has a
                                            // verification object and either the email or the
                                            // phone is verified. In any other case nothing happens
                                            // beyond hiding the dialog.
                                            if (app.getErrorRespone(response) == null && userResponse != null && userResponse.getVerification() != null && (userResponse.hasVerifiedEmail() || userResponse.hasVerifiedPhone())) {
                                                // Only the verification part of the cached current
                                                // user is replaced from this reply.
                                                app.getCurrentUser().setVerification(userResponse.getVerification());
                                                LoginPictureFragment loginPictureFragment = new LoginPictureFragment();
                                                ((LoginActivity) activity).startFragment(loginPictureFragment, "tagLoginPicture");
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<User> call, Throwable t) {
                                            activity.hideLoadingDialog();
                                            app.logRetrofitError(t);
                                        }
                                    });
                                } else {
                                    activity.hideLoadingDialog();
                                }
                            }

                            @Override
                            public void onFailure(Call<User> call, Throwable t) {
                                activity.hideLoadingDialog();
                                app.logRetrofitError(t);
                                activity.hideLoadingDialog();
                            }
                        });
                    } else {
                        activity.hideLoadingDialog();
                    }
                }

                @Override
                public void onFailure(Call<VerifyRespone> call, Throwable t) {
                    activity.hideLoadingDialog();
                    logRetrofitError(t);
                }
            });
        }
    }

    @OnClick(R.id.lblSmsNotReceived)
    public void resendCode() {
        // A resend is refused while timer is above 0; at 0 or -1 the request goes out.
        if (timer > 0) {
            showShortMessage(R.string.info_please_wait_for_timer);
        } else {
            activity.showLoadingDialog();
            apiService.resendSms().enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // The dialog closes before the error check, so it is hidden whether or not the
                    // resend succeeded.
                    activity.hideLoadingDialog();
                    if (getErrorRespone(response) == null) {
                        // A successful resend restarts the countdown from 60. A tick of the old
                        // countdown may still be scheduled, so it is removed first and only one
                        // tick runs per second.
                        timer = 60;
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 1000);
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    activity.hideLoadingDialog();
                    logRetrofitError(t);
                }
            });
        }
    }

    private boolean validate() {
        boolean isValid = true;
        // Only an empty code is rejected; any other text, even only spaces, passes.
        if (etSmsCode.getText().toString().isEmpty()) {
            showShortMessage(R.string.err_fill_data);
            isValid = false;
        }
        return isValid;
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        etSmsCode.setHint(activity.getResources().getString(R.string.code_via_sms));
        btnVerify.setText(activity.getResources().getString(R.string.verify));
        txtVerifyCode.setText(activity.getResources().getString(R.string.verify_code));
    }
}
