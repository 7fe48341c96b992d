/*
 * Shows one email field and a send button for asking the server to reset a password. onCreateView
 * inflates the layout and binds the views through ButterKnife, which must happen before any view
 * field is used. A button click runs sendEmail, which posts the address through the shared
 * apiService and reports success with a message. updateViews refills the hint and button text from
 * resources, and onDestroyView unbinds the views.
 */
package com.ixtania.easycourier.partner.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.wrappers.ForgotPasswordRequestWrapper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginForgotPasswordFragment extends BaseFragment {

    @InjectView(R.id.etEmail)
    EditText etEmail;
    @InjectView(R.id.btnSendEmail)
    Button btnSendEmail;

    public LoginForgotPasswordFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_forgot_password, container, false);
        // Injection fills etEmail and btnSendEmail; the typeface call below would throw a
        // NullPointerException if it ran first.
        ButterKnife.inject(this, rootView);

        etEmail.setTypeface(app.getRobotoRegular());

        return rootView;
    }

    @OnClick(R.id.btnSendEmail)
    public void sendEmail() {
        // Only a zero-length field is rejected; input such as "  " has length 2 and is sent
        // unchanged.
        if(etEmail.getText().toString().length() == 0) {
            showLongMessage(R.string.err_fill_data);
        } else {
            ForgotPasswordRequestWrapper requestWrapper = ForgotPasswordRequestWrapper.getForgotPasswordWrapper(etEmail.getText().toString());
            apiService.resetPassword(requestWrapper).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The success message appears only when getErrorRespone returns null; on an
                    // error response nothing else is done here.
                    if(getErrorRespone(response) == null) {
                        showShortMessage(R.string.info_email_instructions);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network or conversion failures are only logged, so the user sees no message
                    // in that case.
                    logRetrofitError(t);
                }
            });
        }
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        etEmail.setHint(activity.getResources().getString(R.string.email));
        btnSendEmail.setText(activity.getResources().getString(R.string.send_email));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // reset injector
        ButterKnife.reset(this);
    }
}
