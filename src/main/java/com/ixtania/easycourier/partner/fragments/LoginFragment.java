/*
 * Runs the first login screen: Facebook login, email login and links to three legal pages.
 * onCreateView binds the views, hides the action bar and back icon, clears the title and renders
 * HTML link text; onDestroyView shows the action bar again. navigate dispatches by view id. The
 * Facebook case chains three asynchronous steps: LoginActivity's Facebook login, a token exchange
 * through generateAccessToken, then getMeDetails. Together they build a User kept on app, then
 * either save it and open OrdersActivity or open the location and phone screen. The other cases
 * open fragments through LoginActivity.startFragment, so the hosting activity must be a
 * LoginActivity.
 */
package com.ixtania.easycourier.partner.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.LoginActivity;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.data.JsonHelper;
import com.ixtania.easycourier.partner.data.SharedPreferencesHelper;
import com.ixtania.easycourier.partner.models.Picture;
import com.ixtania.easycourier.partner.models.User;
import com.ixtania.easycourier.partner.utils.IFacebookFetchDataCallback;
import com.ixtania.easycourier.partner.wrappers.AccessTokenRequestWrapper;
import com.ixtania.easycourier.partner.wrappers.AccessTokenResponseWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends BaseFragment  {
    @InjectView(R.id.btnFacebook)
    Button btnFacebook;
    @InjectView(R.id.btnEmail)
    Button btnEmail;
    @InjectView(R.id.txtTermsConditions)
    TextView txtTermsConditions;
    @InjectView(R.id.txtPrivacyPolicy)
    TextView txtPrivacyPolicy;
    @InjectView(R.id.and)
    TextView and;
    @InjectView(R.id.txtSoftwareLicense)
    TextView txtSoftwareLicense;

    public LoginFragment() {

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

        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.inject(this, rootView);

        btnEmail.setTypeface(app.getRobotoBold());
        txtTermsConditions.setTypeface(app.getRobotoRegular());
        // The bar hidden here is shown again in onDestroyView, so these two steps must stay
        // paired.
        if(activity.getSupportActionBar() != null)
            activity.getSupportActionBar().hide();
        ((LoginActivity)activity).hideBackIcon();
        ((LoginActivity)activity).setScreenTitle("");
        // Html.fromHtml turns the markup in the string resource into styled text; updateViews sets
        // the same two texts again.
        txtPrivacyPolicy.setText(Html.fromHtml(activity.getResources().getString(R.string.privacy_policy_link)));
        txtSoftwareLicense.setText(Html.fromHtml(activity.getResources().getString(R.string.software_license_link)));

        return rootView;
    }


    @OnClick({R.id.btnFacebook, R.id.btnEmail, R.id.txtTermsConditions, R.id.txtPrivacyPolicy, R.id.txtSoftwareLicense})
    public void navigate(View view) {
        Bundle bundle;
        // Ids not listed in the OnClick annotation never reach this switch; the and label
        // therefore has no case.
        switch (view.getId()) {
            case R.id.btnFacebook:
                // The Facebook flag on app is set before the login flow starts, so it stays set
                // even if that flow later fails.
                app.setFb(true);
                ((LoginActivity) activity).loginFb(new IFacebookFetchDataCallback() {
                    @Override
                    public void handleFetchedData(GraphUser fbUser) {
                        // No null check is made on the session, so an active Facebook session must
                        // exist when this callback runs.
                        Session fbSession = Session.getActiveSession();
                        String fbAccessToken = fbSession.getAccessToken();

                        AccessTokenRequestWrapper accessTokenFbRequestWrapper = AccessTokenRequestWrapper.getTokenFacebook(fbAccessToken);

                        // The dialog opened here is closed in both callbacks of
                        // generateAccessToken.
                        activity.showLoadingDialog();
                        apiService.generateAccessToken(accessTokenFbRequestWrapper).enqueue(new Callback<AccessTokenResponseWrapper>() {
                            @Override
                            public void onResponse(Call<AccessTokenResponseWrapper> call, Response<AccessTokenResponseWrapper> response) {
                                // The dialog closes as soon as the token arrives, so the
                                // getMeDetails request below runs with no dialog showing.
                                activity.hideLoadingDialog();
                                if(getErrorRespone(response) == null) {
                                    // user is final so the nested getMeDetails callback can fill
                                    // it in; it is stored on app now with only tokens, and stored
                                    // again after profile fields are copied.
                                    final User user = new User();
                                    user.setAccess_token(response.body().getAccess_token());
                                    user.setRefresh_token(response.body().getRefresh_token());
                                    app.setUser(user);

                                    //tracking event
                                    app.sendEvent("Login", "User login", "Facebook login", "User has logged using his FB account");

                                    apiService.getMeDetails().enqueue(new Callback<User>() {
                                        @Override
                                        public void onResponse(Call<User> call, Response<User> response) {
                                            User responseUser = response.body();
                                            // An error response or an empty body leaves the screen
                                            // as it is, with no message and no navigation.
                                            if(getErrorRespone(response) == null && responseUser != null) {
                                                activity.hideLoadingDialog();

                                                //set login detail to user
                                                try {
                                                    user.setFirst_name(responseUser.getFirst_name());
                                                    user.setLast_name(responseUser.getLast_name());
                                                } catch (NullPointerException ne) {
                                                    // name data is optional
                                                }
                                                // Unlike the name and picture, verification, email
                                                // and status are copied without a guard, so nulls
                                                // pass straight through.
                                                user.setVerification(responseUser.getVerification());
                                                user.setEmail(responseUser.getEmail());
                                                user.setStatus(responseUser.getStatus());

                                                // The address is copied only when app already holds
                                                // a country list; otherwise it stays unset on the
                                                // stored user.
                                                if(app.getCountries() != null) {
                                                    user.setAddress(responseUser.getAddress());
                                                }
                                                try {
                                                    // A Picture is attached only when both getters
                                                    // succeed; any exception leaves user without one.
                                                    Picture profilePicture = new Picture();
                                                    profilePicture.setOriginal(responseUser.getProfile_picture().getOriginal());
                                                    profilePicture.setSmall(responseUser.getProfile_picture().getSmall());
                                                    user.setProfile_picture(profilePicture);
                                                } catch (Exception e) {
                                                    // user may have no profile picture
                                                }
                                                // A missing status defaults to "pending", so
                                                // getStatus is never null after this point.
                                                if(user.getStatus() == null) {
                                                    user.setStatus("pending");
                                                }
                                                app.setUser(user);
                                                // Both conditions are required: for example, a
                                                // verified phone with a null email still goes to the
                                                // location and phone screen.
                                                if(user.hasVerifiedPhone() && user.getEmail() != null) {
                                                    //user is verified, and has email. app autologin
                                                    String userStr = JsonHelper.userToJson(user);
                                                    // The user is serialised to JSON and saved under
                                                    // "USER_KEY" before the orders screen is opened.
                                                    SharedPreferencesHelper.putSharedPreferencesString(app, "USER_KEY", userStr);
                                                    activity.startActivity(OrdersActivity.class, true);
                                                } else {
                                                    //get user location and verify phone
                                                    LoginLocationPhoneFragment fragmentLoginLocationPhone = new LoginLocationPhoneFragment();
                                                    Bundle bundle = new Bundle();
                                                    // "fromFacebook" set to true is the only argument
                                                    // given to the location and phone fragment on this
                                                    // path.
                                                    bundle.putBoolean("fromFacebook", true);
                                                    fragmentLoginLocationPhone.setArguments(bundle);

                                                    ((LoginActivity) activity).startFragment(fragmentLoginLocationPhone, "tagLoginLocation");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<User> call, Throwable t) {
                                            // A failed profile request only closes the dialog;
                                            // nothing is logged or shown, and the user already
                                            // stored on app keeps only its tokens.
                                            activity.hideLoadingDialog();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(Call<AccessTokenResponseWrapper> call, Throwable t) {
                                // A failed token request only closes the dialog; no message is
                                // shown.
                                activity.hideLoadingDialog();
                            }
                        });
                    }
                });
                break;
            case R.id.btnEmail:
                // Email login takes no arguments; the fragment is opened under the tag
                // "tagLoginEmail".
                LoginEmailFragment fragmentLogin = new LoginEmailFragment();
                ((LoginActivity)activity).startFragment(fragmentLogin, "tagLoginEmail");
                break;
            case R.id.txtTermsConditions:
                LoginTermsConditionsFragment fragmentTermsConditions = new LoginTermsConditionsFragment();
                bundle = new Bundle();
                // getMenuLinkUrl receives a URL template with one %s placeholder, and its result
                // is passed to the web page fragment under the key "webUrl".
                String termUrl = app.getMenuLinkUrl("http://www.parcelapp.example/m/%s/terms");
                bundle.putString("webUrl", termUrl);
                fragmentTermsConditions.setArguments(bundle);
                ((LoginActivity)activity).startFragment(fragmentTermsConditions, "tagLoginTermsConditions");
                break;
            case R.id.txtPrivacyPolicy:
                // The privacy and software license pages reuse menu fragments, but take the same
                // "webUrl" argument and are opened on the login activity with their own tags.
                MenuPrivacyPolicyFragment fragment = new MenuPrivacyPolicyFragment();
                bundle = new Bundle();
                String privacyUrl = app.getMenuLinkUrl("http://www.parcelapp.example/m/%s/privacy");
                bundle.putString("webUrl", privacyUrl);
                fragment.setArguments(bundle);
                ((LoginActivity)activity).startFragment(fragment, "tagPrivacyPolicy");
                break;
            case R.id.txtSoftwareLicense:
                MenuSoftwareLicenseFragment softwareLicenseFragment = new MenuSoftwareLicenseFragment();
                bundle = new Bundle();
                String softwareLicenseUrl = app.getMenuLinkUrl("http://www.parcelapp.example/m/%s/softwarelicence");
                bundle.putString("webUrl", softwareLicenseUrl);
                softwareLicenseFragment.setArguments(bundle);
                ((LoginActivity)activity).startFragment(softwareLicenseFragment, "tagSoftwareLicense");
                break;
        }
    }

    /**
     * Re-reads every label from resources, so the texts follow the current resource configuration;
     * btnFacebook, btnEmail's text and the and label get their text only here.
     */
    @Override
    protected void updateViews() {
        super.updateViews();
        btnFacebook.setText(activity.getResources().getString(R.string.login_facebook));
        btnEmail.setText(activity.getResources().getString(R.string.login_email));
        txtTermsConditions.setText(activity.getResources().getString(R.string.agree_terms_conditions));
        txtPrivacyPolicy.setText(Html.fromHtml(activity.getResources().getString(R.string.privacy_policy_link)));
        txtSoftwareLicense.setText(Html.fromHtml(activity.getResources().getString(R.string.software_license_link)));
        and.setText(activity.getResources().getString(R.string.and));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // reset injector
        ButterKnife.reset(this);
        // Reverses the hide in onCreateView, so the action bar is visible again once this view is
        // gone.
        if(activity.getSupportActionBar() != null)
            activity.getSupportActionBar().show();
    }

}
