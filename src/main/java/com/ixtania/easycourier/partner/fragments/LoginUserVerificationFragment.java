/*
 * Shows the screen after sign-up, with two HTML-formatted verification messages and the first
 * office address for a country filled into the second one. Under LoginActivity the country comes
 * from app.getCountryCode(). Under any other host it is cast to OrdersActivity, and the country is
 * read from the current user's address, with "HK" used when it is missing. The country "my" uses
 * its own message with clickable links. A loading dialog covers every request and is hidden on
 * every path that ends one.
 */
package com.ixtania.easycourier.partner.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.LoginActivity;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.models.Office;
import com.ixtania.easycourier.partner.models.User;
import com.ixtania.easycourier.partner.utils.ToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginUserVerificationFragment extends BaseFragment {

    @InjectView(R.id.btnOk)
    Button btnOk;
    @InjectView(R.id.lblVerification_1)
    TextView lblVerification_1;
    @InjectView(R.id.lblVerification_2)
    TextView lblVerification_2;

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
        View rootView = inflater.inflate(R.layout.fragment_login_user_verification, container, false);
        ButterKnife.inject(this, rootView);

        btnOk.setTypeface(app.getRobotoBold());

        // Any host other than these two activities fails at the cast.
        if (activity instanceof LoginActivity)
            ((LoginActivity) activity).setScreenTitle(R.string.sign_up_completed);
        else
            ((OrdersActivity) activity).setScreenTitle(R.string.sign_up_completed);

        // Html.fromHtml renders the markup in the string resources. The second label starts with
        // its default text and may be replaced below.
        lblVerification_1.setText(Html.fromHtml(activity.getString(R.string.verification_info_1)));
        lblVerification_2.setText(Html.fromHtml(activity.getString(R.string.verification_info_2)));

        if (activity instanceof LoginActivity) {

            // The null check comes first so getCountryCode() is not dereferenced when no country
            // is set. The "my" match ignores case.
            if (app.getCountryCode() != null && "my".equalsIgnoreCase(app.getCountryCode().getCountryCode())) {
                lblVerification_2.setText(Html.fromHtml(activity.getString(R.string.verification_info_2_my)));
                // LinkMovementMethod makes the links in this text respond to taps.
                lblVerification_2.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (app.getCountryCode() == null) {
                // With no country set, a generic error toast is shown, no request is made, and the
                // second label keeps its default text.
                String errorMsg = getString(R.string.err_generic);
                ToastUtils.showError(errorMsg, activity);
            } else {
                //Set office address
                activity.showLoadingDialog();
                // Only the first office in the response is used.
                apiService.getOfficeAddress(app.getCountryCode().getCountryCode()).enqueue(new Callback<List<Office>>() {
                    @Override
                    public void onResponse(Call<List<Office>> call, Response<List<Office>> response) {
                        activity.hideLoadingDialog();
                        if (getErrorRespone(response) == null) {
                            // A null body or an empty list leaves the second label as it was.
                            if (response.body() != null && response.body().size() > 0) {
                                String address = response.body().get(0).getAddress().getFull_address();
                                // The resource string is used as a format with the address as its
                                // only argument.
                                lblVerification_2.setText(Html.fromHtml(String.format(activity.getString(R.string.verification_info_2), address)));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Office>> call, Throwable t) {
                        activity.hideLoadingDialog();
                        logRetrofitError(t);
                    }
                });
            }
        } else {
            //Set office address

            if (app.getCountryCode() != null && "my".equalsIgnoreCase(app.getCountryCode().getCountryCode())) {
                // Unlike the login branch, the requests below still run here, so a successful
                // office lookup replaces this text.
                lblVerification_2.setText(Html.fromHtml(activity.getString(R.string.verification_info_2_my)));
                lblVerification_2.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // The dialog stays open across two chained requests, and the office lookup only starts
            // once the user details are back.
            activity.showLoadingDialog();
            apiService.getMeDetails().enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    // The dialog stays open until the nested office call finishes, or the
                    // response is an error, an empty body or has a null address.
                    User userResponse = response.body();
                    if (getErrorRespone(response) == null && userResponse != null) {
                        if (userResponse.getAddress() != null) {
                            User.AddressBean addressEntity = userResponse.getAddress();
                            // A null or empty country code falls back to "HK". For example, ""
                            // gives "HK", while "SG" is used as is.
                            String countryCode = (addressEntity.getCountry_code() != null ? (addressEntity.getCountry_code().equals("") ? "HK" : addressEntity.getCountry_code()) : "HK");
                            apiService.getOfficeAddress(countryCode).enqueue(new Callback<List<Office>>() {
                                @Override
                                public void onResponse(Call<List<Office>> call, Response<List<Office>> response) {
                                    activity.hideLoadingDialog();
                                    if (getErrorRespone(response) == null) {
                                        if (response.body() != null && response.body().size() > 0) {
                                            String address = response.body().get(0).getAddress().getFull_address();
                                            lblVerification_2.setText(Html.fromHtml(String.format(activity.getString(R.string.verification_info_2), address)));
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<List<Office>> call, Throwable t) {
                                    activity.hideLoadingDialog();
                                    logRetrofitError(t);
                                }
                            });
                        } else {
                            // No address means no office lookup, so the dialog is closed here.
                            activity.hideLoadingDialog();
                        }
                    } else {
                        // An error response or a null body also ends the chain here.
                        activity.hideLoadingDialog();
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    activity.hideLoadingDialog();
                    logRetrofitError(t);
                }
            });

        }


        // setText does not reset the typeface, so these still apply to text that the callbacks set
        // later.
        lblVerification_1.setTypeface(app.getRobotoLight());
        lblVerification_2.setTypeface(app.getRobotoLight());

        return rootView;
    }

    @OnClick(R.id.btnOk)
    public void ok() {
        // From the login flow, OrdersActivity is started, with true passed to the activity's
        // startActivity. From any other host, the fragment simply goes back.
        if (activity instanceof LoginActivity)
            activity.startActivity(OrdersActivity.class, true);
        else
            activity.onBackPressed();
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        // The button text is reloaded from resources each time this runs.
        btnOk.setText(activity.getResources().getString(R.string.ok_got_it));
    }

}
