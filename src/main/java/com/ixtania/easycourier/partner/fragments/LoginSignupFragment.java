/*
 * Runs the courier sign-up screen, which collects name, email, password and optional vehicle
 * details, checks them, and posts a registration request. The same click handler can instead open
 * a terms page in a new fragment. If the arguments hold a "user" entry, the name is prefilled and
 * a successful sign-up leads to the email login screen. Otherwise the fragment goes back and tells
 * the listener the registered email. Views are bound in onCreateView and cleared in onDestroyView,
 * and the host activity is always cast to LoginActivity.
 */
package com.ixtania.easycourier.partner.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.LoginActivity;
import com.ixtania.easycourier.partner.models.User;
import com.ixtania.easycourier.partner.models.Vehicle;
import com.ixtania.easycourier.partner.models.request.UserRequest;
import com.ixtania.easycourier.partner.utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginSignupFragment extends BaseFragment {

    @InjectView(R.id.etEmail)
    EditText etEmail;
    @InjectView(R.id.etPassword)
    EditText etPassword;
    @InjectView(R.id.etVehicleType)
    EditText etVehicleType;
    @InjectView(R.id.etColor)
    EditText etColor;
    @InjectView(R.id.etPlateNumber)
    EditText etPlateNumber;
    @InjectView(R.id.btnSignUp)
    Button btnSignUp;
    @InjectView(R.id.txtTitle)
    TextView txtTitle;
    @InjectView(R.id.etFullName)
    EditText etFullName;
    @InjectView(R.id.lblVehicle)
    TextView lblVehicle;
    @InjectView(R.id.txtTermsConditions)
    TextView txtTermsConditions;
    @InjectView(R.id.linSignup)
    LinearLayout linSignup;

    /**
     * Stored by setListener; told the registered email after a normal sign-up has gone back.
     */
    LoginSignUpFragmentListener listener;


    /**
     * Set to true only when the arguments contain "user", and it decides where the flow goes after
     * a successful registration.
     */
    private boolean isFromFacebook = false;
    /**
     * Read only to prefill the name field.
     */
    private User fbUser;

    /**
     * Implemented by whatever calls setListener, and called once per successful registration that
     * does not take the "user" path.
     */
    public interface LoginSignUpFragmentListener {
        void onRegistered(String email);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_signup, container, false);
        // Must run before anything touches the annotated fields, because inject is what assigns
        // them.
        ButterKnife.inject(this, rootView);

        // The value under "user" is cast to User and then dereferenced, so it must be a non-null
        // User.
        if (getArguments() != null && getArguments().containsKey("user")) {
            isFromFacebook = true;
            fbUser = (User) getArguments().getSerializable("user");
            etFullName.setText(fbUser.getFirst_name());

        }

        //Set back icon
        ((LoginActivity) activity).showBackIcon();

        ((LoginActivity) activity).setScreenTitle(R.string.sign_up);

        // Runs after injection because it sets typefaces on the bound fields.
        initFonts();

        return rootView;
    }

    /**
     * Both bound views call this method, and the switch on the view id picks what to do.
     */
    @OnClick({R.id.txtTermsConditions, R.id.btnSignUp})
    public void signUp(View view) {
        switch (view.getId()) {
            case R.id.txtTermsConditions:
                LoginTermsConditionsFragment fragmentTerms = new LoginTermsConditionsFragment();

                Bundle args = new Bundle();
                // The URL comes from app.getMenuLinkUrl applied to a pattern with one %s
                // placeholder, and it is passed to the terms fragment under the key "webUrl".
                args.putString("webUrl", app.getMenuLinkUrl("http://www.parcelapp.example/m/%s/terms"));
                fragmentTerms.setArguments(args);
                ((LoginActivity) activity).startFragment(fragmentTerms, "tagLoginTermsConditions");
                break;
            case R.id.btnSignUp:
                // validate shows its own message when it fails, so a failed check just ends the
                // click.
                if (validate()) {
                    final User user = new User();
                    user.setFirst_name(etFullName.getText().toString());
                    // The full name text is used for both the first name and the full name.
                    user.setFull_name(etFullName.getText().toString());
                    user.setEmail(etEmail.getText().toString());
                    user.setPassword(etPassword.getText().toString());
                    user.setType("courier");

                    Vehicle vehicle = new Vehicle();
                    vehicle.setType(etVehicleType.getText().toString());
                    vehicle.setColor(etColor.getText().toString());
                    vehicle.setLicense_plates(etPlateNumber.getText().toString());
                    // The vehicle is stored on app before the request is sent, so it stays there
                    // even if registration fails.
                    app.setVehicle(vehicle);

                    user.setVehicle(vehicle);

                    UserRequest userRequest = new UserRequest();
                    userRequest.setUser(user);

                    // The dialog is hidden on both onResponse and onFailure, so it closes whatever
                    // the outcome.
                    activity.showLoadingDialog();
                    apiService.registerPartner(userRequest).enqueue(new Callback<User>() {
                        @Override
                        public void onResponse(Call<User> call, Response<User> response) {
                            activity.hideLoadingDialog();
                            // A null result from getErrorRespone counts as success. Any other
                            // result skips all the steps below.
                            if (getErrorRespone(response) == null) {
                                showShortMessage(R.string.info_user_registered);
                                if (isFromFacebook) {
                                    LoginEmailFragment loginFragment = new LoginEmailFragment();
                                    ((LoginActivity) activity).startFragment(loginFragment, "tagLoginEmail");
                                } else {
                                    try {
                                        // The fragment goes back before the listener is called. An
                                        // exception from either step is caught and ignored, so a
                                        // null listener only skips the notification.
                                        activity.onBackPressed();
                                        listener.onRegistered(user.getEmail());
                                    } catch (Exception ignored) {

                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<User> call, Throwable t) {
                            activity.hideLoadingDialog();
                            // A transport failure hides the dialog and passes the throwable to
                            // logRetrofitError, and the form stays filled in.
                            logRetrofitError(t);
                        }
                    });
                }
                break;
        }

    }

    private void initFonts() {
        etFullName.setTypeface(app.getRobotoRegular());
        etEmail.setTypeface(app.getRobotoRegular());
        btnSignUp.setTypeface(app.getRobotoBold());
        etVehicleType.setTypeface(app.getRobotoRegular());
        etColor.setTypeface(app.getRobotoRegular());
        etPlateNumber.setTypeface(app.getRobotoRegular());
    }

    /**
     * Only name, email and password are required, while the vehicle fields may be empty. Empty
     * fields are checked before email format, and the first failing check picks the message. For
     * example, name "A", email "abc" and password "x" show the invalid-email message and return
     * false.
     */
    private boolean validate() {
        boolean isValid = false;
        if (etFullName.getText().toString().isEmpty()
                || etEmail.getText().toString().isEmpty()
                || etPassword.getText().toString().isEmpty()) {
            showShortMessage(R.string.err_fill_data);
        } else if (!StringUtils.validateEmail(etEmail.getText().toString())) {
            showShortMessage(R.string.err_invalid_email);
        } else {
            isValid = true;
        }
        return isValid;
    }


    @Override
    protected void updateViews() {
        super.updateViews();
        // Hints and the button text are reloaded from resources each time this runs.
        etFullName.setHint(activity.getResources().getString(R.string.full_name));
        etEmail.setHint(activity.getResources().getString(R.string.email));
        etPassword.setHint(activity.getResources().getString(R.string.password));
        etColor.setHint(activity.getResources().getString(R.string.color));
        etVehicleType.setHint(activity.getResources().getString(R.string.vehicle_type));
        etPlateNumber.setHint(activity.getResources().getString(R.string.plate_number));
        btnSignUp.setText(activity.getResources().getString(R.string.sign_up));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields that ButterKnife set in onCreateView.
        ButterKnife.reset(this);
    }

    /**
     * Replaces any earlier listener. Only the normal sign-up path uses it.
     */
    public void setListener(LoginSignUpFragmentListener listener) {
        this.listener = listener;
    }
}
