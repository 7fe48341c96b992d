/*
 * Email and password login screen inside LoginActivity. Login first exchanges the credentials for
 * access and refresh tokens, stores the user on the application, then fetches the account details.
 * A user with a verified phone and an email is saved to preferences under USER_KEY and sent to
 * OrdersActivity; any other user goes on to the location and phone step. The sign-up and
 * forgot-password views open their own fragments, and the sign-up fragment reports a registered
 * email back through onRegistered.
 */
package com.ixtania.easycourier.partner.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.LoginActivity;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.data.JsonHelper;
import com.ixtania.easycourier.partner.data.SharedPreferencesHelper;
import com.ixtania.easycourier.partner.models.Picture;
import com.ixtania.easycourier.partner.models.User;
import com.ixtania.easycourier.partner.wrappers.AccessTokenRequestWrapper;
import com.ixtania.easycourier.partner.wrappers.AccessTokenResponseWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginEmailFragment extends BaseFragment implements LoginSignupFragment.LoginSignUpFragmentListener {
    @InjectView(R.id.etEmail)
    EditText etEmail;

    @InjectView(R.id.etPassword)
    EditText etPassword;

    @InjectView(R.id.btnLogin)
    Button btnLogin;

    @InjectView(R.id.btnSignUp)
    Button btnSignUp;

    @InjectView(R.id.txtForgotPassword)
    TextView txtForgotPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_login_email, container, false);
        ButterKnife.inject(this, rootView);

        // Fonts come from the application object; the password field keeps its default typeface.
        etEmail.setTypeface(app.getRobotoRegular());
        btnLogin.setTypeface(app.getRobotoBold());
        btnSignUp.setTypeface(app.getRobotoBold());
        ((LoginActivity) activity).showBackIcon();
        ((LoginActivity) activity).setScreenTitle(R.string.login_email);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * One handler serves three views, dispatched by id; the injector attaches these listeners, so
     * the annotation and the injector must list the same ids.
     */
    @OnClick({R.id.btnLogin, R.id.btnSignUp, R.id.txtForgotPassword})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // validate shows its own toast on failure, so a false result only skips the
                // request.
                if (validate()) {
                    activity.showLoadingDialog();
                    // user is final so both nested callbacks fill in the same object; the typed
                    // email and password are kept on it alongside the tokens.
                    final User user = new User();
                    user.setEmail(etEmail.getText().toString());
                    user.setPassword(etPassword.getText().toString());

                    AccessTokenRequestWrapper wrapper = AccessTokenRequestWrapper.getTokenPassword(user);
                    apiService.generateAccessToken(wrapper).enqueue(new Callback<AccessTokenResponseWrapper>() {
                        @Override
                        public void onResponse(Call<AccessTokenResponseWrapper> call, Response<AccessTokenResponseWrapper> response) {
                            if (response.isSuccessful()) {
                                user.setAccess_token(response.body().getAccess_token());
                                user.setRefresh_token(response.body().getRefresh_token());
                                // Stored on the application as soon as the tokens arrive, before
                                // the details call is queued, and stored again once the details
                                // are merged in.
                                app.setUser(user);

                                app.sendEvent("Login", "User login", "Email login", "User has logged using with email");
                                apiService.getMeDetails().enqueue(new Callback<User>() {
                                    @Override
                                    public void onResponse(Call<User> call, Response<User> response) {
                                        // body() is null for an unsuccessful response, so it is
                                        // used only inside the success branch.
                                        User userResponse = response.body();
                                        if (response.isSuccessful()) {
                                                user.setVerification(userResponse.getVerification());
                                                user.setFirst_name(userResponse.getFirst_name());
                                                user.setLast_name(userResponse.getLast_name());
                                                // The server's email replaces the typed one, so the
                                                // email check below tests what the server returned.
                                                user.setEmail(userResponse.getEmail());
                                                user.setStatus(userResponse.getStatus());

                                                // A new Picture is built with just the original and
                                                // small sizes copied from the response.
                                                if (userResponse.getProfile_picture() != null) {
                                                    Picture pic = new Picture();
                                                    pic.setOriginal(userResponse.getProfile_picture().getOriginal());
                                                    pic.setSmall(userResponse.getProfile_picture().getSmall());
                                                    user.setProfile_picture(pic);
                                                }
                                                // The address is copied only when the countries list
                                                // is loaded; a NullPointerException while copying is
                                                // caught and the address is left unset.
                                                if (app.getCountries() != null) {
                                                    try {
                                                        user.setAddress(userResponse.getAddress());
                                                    } catch (NullPointerException ex) {
                                                        //no address
                                                    }
                                                }
                                                app.setUser(user);

                                                // Only this path writes USER_KEY to preferences, and
                                                // the loading dialog is not hidden here; the other
                                                // path hides it and keeps the user only on the
                                                // application.
                                                if (user.hasVerifiedPhone() && user.getEmail() != null) {
                                                    String userJson = JsonHelper.userToJson(user);
                                                    SharedPreferencesHelper.putSharedPreferencesString(app, "USER_KEY", userJson);
                                                    activity.startActivity(OrdersActivity.class, true);
                                                } else {
                                                    activity.hideLoadingDialog();
                                                    LoginLocationPhoneFragment loginLocationPhoneFragment = new LoginLocationPhoneFragment();
                                                    ((LoginActivity) activity).startFragment(loginLocationPhoneFragment, "tagLoginLocation");
                                                }
                                            } else {
                                                // Failures of the details call go through the shared
                                                // parser, which shows the message itself.
                                                getErrorRespone(response);
                                                activity.hideLoadingDialog();
                                            }

                                    }

                                    @Override
                                    public void onFailure(Call<User> call, Throwable t) {
                                        activity.hideLoadingDialog();
                                        logRetrofitError(t);
                                    }
                                });
                            } else {
                                activity.hideLoadingDialog();
                                // A 401 from the token call means the credentials were rejected;
                                // any other failure status gets a generic titled dialog.
                                if (response.code() == 401) {
                                    new MaterialDialog.Builder(activity)
                                            .content(R.string.err_invalid_email_or_password)
                                            .positiveText(R.string.btn_ok)
                                            .show();
                                } else {
                                    new MaterialDialog.Builder(activity)
                                            .title(R.string.login_email)
                                            .content(R.string.err_generic)
                                            .positiveText(R.string.btn_ok)
                                            .show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<AccessTokenResponseWrapper> call, Throwable t) {
                            // Network or conversion failures end the spinner and show the
                            // throwable's message, if it has one.
                            activity.hideLoadingDialog();
                            logRetrofitError(t);
                        }
                    });
                }
                break;

            case R.id.btnSignUp:
                LoginSignupFragment loginSignupFragment = new LoginSignupFragment();
                // Registering this fragment as the listener lets the sign-up screen hand the new
                // email back through onRegistered.
                loginSignupFragment.setListener(this);
                ((LoginActivity) activity).startFragment(loginSignupFragment, "tagLoginSignUp");
                break;

            case R.id.txtForgotPassword:
                LoginForgotPasswordFragment forgotPass = new LoginForgotPasswordFragment();
                ((LoginActivity) activity).startFragment(forgotPass, "tagLoginForgotPassword");
                break;
        }
    }

    /**
     * Only checks that both fields are non-empty; whitespace counts as content and the email
     * format is not checked.
     */
    private boolean validate() {
        if (etEmail.getText().toString().isEmpty() || etPassword.getText().toString().isEmpty()) {
            showShortMessage(R.string.err_fill_data);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Called from BaseFragment.onResume after a language change; it resets the two hints and two
     * button labels from resources, leaving the screen title and the forgot-password text as they
     * are.
     */
    @Override
    protected void updateViews() {
        super.updateViews();
        etEmail.setHint(activity.getResources().getString(R.string.email));
        etPassword.setHint(activity.getResources().getString(R.string.password));
        btnLogin.setText(activity.getResources().getString(R.string.log_in));
        btnSignUp.setText(activity.getResources().getString(R.string.sign_up));
    }

    @Override
    public void onRegistered(String email) {
        // A null email leaves whatever is typed; otherwise the field is pre-filled with the newly
        // registered address.
        if (email != null) {
            etEmail.setText(email);
        }
    }
}
