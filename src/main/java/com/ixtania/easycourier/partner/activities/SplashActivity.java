/*
 * Chains three asynchronous requests, each started from the previous one's callback: country, then
 * countries, then version. Both the success and the failure branch of each step move on to the
 * next, so every launch ends in either the update dialog or openNextScreen. serverVersionCode is
 * the only state carried across steps. checkVersion writes it just before showing the dialog, and
 * onContinue reads it back once the user answers.
 */
package com.ixtania.easycourier.partner.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.ixtania.easycourier.partner.EasyCourier;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.data.SharedPreferencesHelper;
import com.ixtania.easycourier.partner.fragments.UpdateVersionDialog;
import com.ixtania.easycourier.partner.models.Country;
import com.ixtania.easycourier.partner.models.response.CountryCodeResponse;
import com.ixtania.easycourier.partner.models.response.CountryFromIP;
import com.ixtania.easycourier.partner.models.response.MobileVersionRes;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launch screen. In turn it detects the visitor's country and sets the default language from it,
 * loads the countries and checks the app version (offering an update when the server's version
 * code is higher), then opens the orders for a logged-in user, passing its extras on, or the
 * login. A failed step is skipped.
 */
public class SplashActivity extends BaseActivity
        implements EasyCourier.EzycourierAppListner, UpdateVersionDialog.UpdateVersionDialogListener {
    /**
     * Zero unless checkVersion found a newer server version. onContinue stores this value as the
     * skipped version, so it must be set before the dialog can call back.
     */
    private int serverVersionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // A non-2xx answer or an empty body is handled exactly like a network failure, so language
        // setup and the countries request still run.
        apiService.getCountryCode().enqueue(new Callback<CountryCodeResponse>() {
            @Override
            public void onResponse(Call<CountryCodeResponse> call, Response<CountryCodeResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    onGetLanguageByIP(response.body());
                } else {
                    onFailGetLanguageByIP();
                }
            }

            @Override
            public void onFailure(Call<CountryCodeResponse> call, Throwable t) {
                onFailGetLanguageByIP();
            }
        });
    }

    @Override
    public void onGetLanguageByIP(CountryFromIP country) {
        // Stored before setLanguageAndLoadCountries runs, since that step sets the default
        // language from the country the application holds.
        app.setCountryCode(country);
        setLanguageAndLoadCountries();
    }

    @Override
    public void onFailGetLanguageByIP() {
        setLanguageAndLoadCountries();
    }

    /**
     * Without a detected country the default language is English.
     */
    private void setLanguageAndLoadCountries() {
        app.setDefaultLanguageSucess();
        apiService.getCountries().enqueue(new Callback<List<Country>>() {
            @Override
            public void onResponse(Call<List<Country>> call, Response<List<Country>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Only a successful, non-empty answer replaces the application's country list.
                    // Otherwise the list is left as it was, and the version check runs in both
                    // cases.
                    app.setCountries(response.body());
                }
                checkVersion();
            }

            @Override
            public void onFailure(Call<List<Country>> call, Throwable t) {
                checkVersion();
            }
        });
    }

    /**
     * A version the user chose not to be shown again is skipped unless its update is forced.
     */
    private void checkVersion() {
        apiService.getMobileVersion().enqueue(new Callback<MobileVersionRes>() {
            @Override
            public void onResponse(Call<MobileVersionRes> call, Response<MobileVersionRes> response) {
                MobileVersionRes version = response.body();
                // Example with installed code 10: a server code of 10 or lower opens the next
                // screen. Server 12 with force_update 0 and SKIPPED_VERSION 12 also opens the next
                // screen. Server 12 with SKIPPED_VERSION 11, or with force_update 1, shows the
                // dialog.
                if (response.isSuccessful() && version != null && version.getVersion_code() > getVersionCode()
                        && (version.getForce_update() != 0 || version.getVersion_code()
                        != SharedPreferencesHelper.getSharedPreferencesInt(SplashActivity.this, "SKIPPED_VERSION", 0))) {
                    serverVersionCode = version.getVersion_code();
                    showUpdateDialog(version.getForce_update());
                } else {
                    openNextScreen();
                }
            }

            @Override
            public void onFailure(Call<MobileVersionRes> call, Throwable t) {
                openNextScreen();
            }
        });
    }

    /**
     * Falls back to 0 when the package lookup fails, so any positive server version code then
     * counts as newer.
     */
    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void showUpdateDialog(int forceUpdate) {
        // The answer may arrive after the splash has been closed, and a dialog must not be shown
        // on a finishing activity.
        if (isFinishing()) return;
        UpdateVersionDialog dialog = new UpdateVersionDialog();
        Bundle args = new Bundle();
        args.putInt("force_update", forceUpdate);
        dialog.setArguments(args);
        dialog.setListener(this);
        // Not cancelable, so the user has to pick update or continue and the flow never stalls
        // with no next screen.
        dialog.setCancelable(false);
        dialog.show(fragmentManager, "tagUpdateVersion");
    }

    @Override
    public void onContinue(Boolean notShowAgain) {
        if (notShowAgain) {
            // Saving the server's code makes later launches skip this version, while a higher one
            // or a forced update shows the dialog again.
            SharedPreferencesHelper.putSharedPreferencesInt(this, "SKIPPED_VERSION", serverVersionCode);
        }
        openNextScreen();
    }

    @Override
    public void onUpdate() {
        // Opens the store page for this package and finishes without openNextScreen, so the app
        // shows no further screen until it is launched again.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        finish();
    }

    /**
     * CLEAR_TOP hands the extras (e.g. "orderId" from a push) to a running OrdersActivity through
     * onNewIntent.
     */
    private void openNextScreen() {
        // Same guard as the dialog, since this also runs from late network callbacks.
        if (isFinishing()) return;
        Intent intent;
        if (app.isUserLogged()) {
            intent = new Intent(this, OrdersActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
        } else {
            // The login screen gets none of the launch extras.
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from the next screen does not
        // return here.
        finish();
    }
}
