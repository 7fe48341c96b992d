/*
 * Collects the courier's street address, city, country, phone number and, in some cases, email
 * during login, then saves them to the user profile. The address fields can be filled in two ways.
 * The device's last known location can be reverse-geocoded on a background thread once the Google
 * API client connects, or a place picked from the autocomplete list can be geocoded through
 * GoogleMapsService. Both lookups write the shared location, latitude and longitude fields. next()
 * reads those fields together with the typed text, sends the updated user to the server, stores it
 * locally, and opens OTP verification.
 */
package com.ixtania.easycourier.partner.fragments;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.LoginActivity;
import com.ixtania.easycourier.partner.adapters.CountriesAdapter;
import com.ixtania.easycourier.partner.adapters.PlacesAutoCompleteAdapter;
import com.ixtania.easycourier.partner.data.JsonHelper;
import com.ixtania.easycourier.partner.data.SharedPreferencesHelper;
import com.ixtania.easycourier.partner.models.Country;
import com.ixtania.easycourier.partner.models.User;
import com.ixtania.easycourier.partner.models.googlemaps.AddressItem;
import com.ixtania.easycourier.partner.models.googlemaps.Location;
import com.ixtania.easycourier.partner.models.googlemaps.ResultWrapper;
import com.ixtania.easycourier.partner.service.GoogleMapsService;
import com.ixtania.easycourier.partner.utils.IAsyncCallback;
import com.ixtania.easycourier.partner.utils.StringUtils;
import com.ixtania.easycourier.partner.utils.Utils;
import com.ixtania.easycourier.partner.wrappers.UserRequestWrapper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own connection and failure listener for googleApiClient, so onConnected and
 * the two warning handlers below are called by that client.
 */
public class LoginLocationPhoneFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    // Views
    @InjectView(R.id.etAddress)
    AutoCompleteTextView etAddress;
    @InjectView(R.id.etCity)
    EditText etCity;
    @InjectView(R.id.etCountry)
    Spinner etCountry;
    @InjectView(R.id.etCountryPhone)
    EditText etCountryPhone;
    @InjectView(R.id.etPhone)
    EditText etPhone;
    @InjectView(R.id.etEmail)
    EditText etEmail;

    @InjectView(R.id.txtCompleteInfo)
    TextView txtCompleteInfo;
    @InjectView(R.id.btnNext)
    Button btnNext;

    // GeoLocation
    private GoogleApiClient googleApiClient;
    /**
     * Built by a successful reverse-geocode in AsyncGetLocation, or created fresh in next().
     * next() then overwrites its route, city and country from whatever the fields show at that
     * moment.
     */
    private Location location;

    private boolean isFromFacebook = false;
    /**
     * These stay at 0.0 until one of the two lookups succeeds, and next() sends them unchanged.
     * Typing an address by hand therefore leaves the coordinates of the last successful lookup, or
     * 0,0 if none succeeded.
     */
    private double latitude, longitude;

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
        // The order matters. Views are injected before fonts, listeners or adapters touch them,
        // and connectLocationClient comes last because its callbacks write into these views.
        View rootView = inflater.inflate(R.layout.fragment_login_location_phone, container, false);

        ///////////////////
        // INIT VIEW (START)
        ///////////////////

        ButterKnife.inject(this, rootView);

        // Init Typeface
        initFonts();

        // Set Title
        ((LoginActivity) activity).setScreenTitle(R.string.contact);

        // check if coming from facebook
        if (getArguments() != null && getArguments().containsKey("fromFacebook")) {
            // The email field is made visible only for a Facebook sign-in whose current user has
            // no email or an empty one. Otherwise it keeps the layout's visibility, and next()
            // reads that visibility to decide whether to write the email.
            isFromFacebook = getArguments().getBoolean("fromFacebook");
            // if from facebook then check if email is already present; if not show email EditText
            if (isFromFacebook && (app.getCurrentUser() == null || app.getCurrentUser().getEmail() == null || app.getCurrentUser().getEmail().isEmpty())) {
                etEmail.setVisibility(View.VISIBLE);
            }
        }

        // Set adapter to Spinner
        etCountry.setAdapter(new CountriesAdapter(activity, app.getCountries()));

        ///////////////////
        // INIT VIEW (STOP)
        ///////////////////

        etAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Each autocomplete row is a plain address string. It is geocoded to fill the
                // city, country and coordinates, and then focus is dropped so the field stops
                // showing suggestions.
                String address = (String) adapterView.getItemAtPosition(position);
                getAddressElements(address);
                setLoseFocus(etAddress);
            }
        });

        etCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                // Puts the chosen country's calling code into the prefix field with a plus sign.
                // For example, a country_code of 44 gives "+44".
                Country country = (Country) etCountry.getItemAtPosition(position);
                StringUtils.setText(etCountryPhone, "+" + country.getCountry_code());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Started after the views and listeners exist, because onConnected leads to
        // AsyncGetLocation writing into etAddress, etCity and etCountry.
        connectLocationClient();

        return rootView;
    }

    private void initFonts() {
        etAddress.setTypeface(app.getRobotoRegular());
        etCity.setTypeface(app.getRobotoRegular());
        etCountryPhone.setTypeface(app.getRobotoRegular());
        etPhone.setTypeface(app.getRobotoRegular());
        txtCompleteInfo.setTypeface(app.getRobotoRegular());
        btnNext.setTypeface(app.getRobotoBold());
    }

    /**
     * The callback receives either raw geocode JSON or the marker string "GoogleError". A null
     * response is ignored silently, with the loading dialog already hidden.
     */
    private void getAddressElements(String address) {
        GoogleMapsService service = new GoogleMapsService(new IAsyncCallback<String>() {
            @Override
            public void handlePreExecute() {
                activity.showLoadingDialog();
            }

            @Override
            public void handlePostExecute(String response) {
                activity.hideLoadingDialog();
                if (response != null && response.equals("GoogleError")) {
                    showShortMessage(R.string.err_generic);
                } else if (response != null) {
                    Gson gson = new Gson();
                    ResultWrapper resultWrapper = gson.fromJson(response, ResultWrapper.class);
                    // Only the first result is used, and only when the status is "OK" and the list
                    // is not empty. The formatted address replaces the typed text only when it is
                    // non-null, but the city, country and coordinates are overwritten every time.
                    if (resultWrapper.getStatus().equals("OK") && resultWrapper.getResults().size() > 0) {
                        AddressItem item = resultWrapper.getResults().get(0);
                        if (item.getFormatted_address() != null) {
                            StringUtils.setText(etAddress, item.getFormatted_address());
                        }
                        StringUtils.setText(etCity, item.getCity());
                        Utils.setSelectedItem(etCountry, item.getCountryCode());
                        latitude = item.getGeometry().getLocation().getLatitude();
                        longitude = item.getGeometry().getLocation().getLongitude();
                    }
                }
            }
        }, address);
        service.execute(new String[]{"https://maps.googleapis.com/maps/api/geocode/json?key=YOUR_GOOGLE_MAPS_API_KEY&address="});
    }

    /**
     * Nothing is sent unless validate() passes. The loading dialog opened here is closed on
     * success and on network failure.
     */
    @OnClick(R.id.btnNext)
    public void next() {
        if (validate()) {
            activity.showLoadingDialog();

            // Location
            if (location == null) {
                location = new Location();
            }

            location.setRoute(etAddress.getText().toString());
            location.setCity(etCity.getText().toString());

            // The selection is normally non-null once the spinner has items. The first country of
            // the app list is the fallback, and the country name and two-letter code come from the
            // same Country.
            Country country = (Country) etCountry.getSelectedItem();
            if (country == null && app.getCountries() != null) {
                country = app.getCountries().get(0);
            }

            if (country != null) {
                location.setCountry(country.getName());
                location.setCountry_code(country.getAlpha2());
            }

            location.setLatitude(latitude);
            location.setLongitude(longitude);

            // User
            UserRequestWrapper userWrapper = new UserRequestWrapper();

            // The app's current user object is changed in place, so these edits stay on it even if
            // the request below fails.
            final User user = app.getCurrentUser();

            // The full number joins the prefix and the national part. For example, "+44" and
            // "123456" give "+44123456", while the two parts are also stored separately.
            user.setPhone_number(etCountryPhone.getText().toString() + etPhone.getText().toString());
            user.setCountry_calling_code(etCountryPhone.getText().toString());
            user.setNational_number(etPhone.getText().toString());
            user.setLocation(location);
            // The email is written whenever the field is not GONE. Because validate() does not
            // check it, whatever text it holds, empty or not, replaces the user's email.
            if (etEmail.getVisibility() != View.GONE){
                user.setEmail(etEmail.getText().toString());
            }
            user.setVehicle(app.getVehicle());

            userWrapper.setUser(user);

            apiService.updateMeDetails(userWrapper).enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    // The update counts as a success only when getErrorRespone returns null. Only
                    // then is the vehicle cleared and the user saved as JSON under "USER_KEY", and
                    // the OTP step started.
                    if (getErrorRespone(response) == null) {
                        activity.hideLoadingDialog();

                        // Clear Vehicle From AppCtx
                        app.setVehicle(null);

                        // Write user to Sharedpreferences
                        String userString = JsonHelper.userToJson(user);
                        SharedPreferencesHelper.putSharedPreferencesString(app, "USER_KEY", userString);
                        app.setUser(user);

                        LoginVerifyOtpFragment fragment = new LoginVerifyOtpFragment();
                        ((LoginActivity) activity).startFragment(fragment, "tagLoginVerify");
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    // On a network failure the error is logged and the dialog closed, and the user
                    // stays on this screen to retry.
                    logRetrofitError(t);
                    activity.hideLoadingDialog();
                }
            });
        }
    }

    /**
     * Address, city and phone must each be non-empty. Whitespace counts as filled, and one shared
     * message is shown for any missing field.
     */
    private boolean validate() {
        boolean valid = true;

        if (etAddress.getText().toString().isEmpty() || etCity.getText().toString().isEmpty() || etPhone.getText().toString().isEmpty()) {
            showShortMessage(R.string.err_fill_data);
            valid = false;
        }

        return valid;
    }

    /**
     * The client is built with the LocationServices API and this fragment as its listener.
     * connect() is asynchronous, and its result arrives in onConnected or onConnectionFailed.
     */
    private void connectLocationClient() {
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        etAddress.setAdapter(new PlacesAutoCompleteAdapter(activity, R.layout.row_item_autocomplete));

        googleApiClient.connect();
    }

    /**
     * Disconnecting here covers the case where the fragment stops before AsyncGetLocation has
     * disconnected the client itself.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.w("GeoLoc", "Connection failed");
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // getLastLocation can return null when the device has no fix. The task then fails inside
        // doInBackground, the general catch returns null, and the location-off message is shown.
        android.location.Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        new AsyncGetLocation().execute(lastLocation);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.w("GeoLoc", "Connection suspended");
    }

    /**
     * Reverse-geocodes one location off the main thread. onPostExecute runs on the UI thread, so
     * it can write the views and the shared fields.
     */
    private class AsyncGetLocation extends AsyncTask<android.location.Location, Void, Address> {

        @Override
        protected Address doInBackground(android.location.Location... params) {
            Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
            Address address = null;
            android.location.Location location = params[0];
            try {
                // At most one result is asked for. An empty list makes get(0) throw, which the
                // general catch turns into a null address.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null) {
                    address = addresses.get(0);
                }
            } catch (IOException ex) {
                Log.e("AsyncGetLocation", "IOException : " + ex.getMessage());
            } catch (IllegalArgumentException ex) {
                Log.e("AsyncGetLocation", "IllegalArgumentException : " + ex.getMessage());
            } catch (Exception ex) {
                Log.e("AsyncGetLocation", "Exception : " + ex.getMessage());
            }
            return address;
        }

        @Override
        protected void onPostExecute(Address address) {
            // A successful lookup replaces location entirely, including coordinates, city, country
            // and code, rather than merging it with an earlier pick.
            if (address != null) {
                // User
                location = new Location();
                location.setLatitude(address.getLatitude());
                location.setLongitude(address.getLongitude());

                latitude = address.getLatitude();
                longitude = address.getLongitude();

                location.setCity(address.getLocality());

                location.setCountry(address.getCountryName());
                location.setCountry_code(address.getCountryCode());

                Utils.setSelectedItem(etCountry, address.getCountryCode());

                // If getAddressLine throws, the route and the address field stay as they were, but
                // the city below is still set.
                try {
                    location.setRoute(address.getAddressLine(0));

                    StringUtils.setText(etAddress, address.getAddressLine(0));
                    setLoseFocus(etAddress);
                } catch (IllegalArgumentException ex) {

                }
                StringUtils.setText(etCity, address.getLocality());
            } else {
                showLongMessage(R.string.info_location_services_network_off);
            }
            // Only one lookup is needed, so the client is released right after it, whether or not
            // it succeeded.
            if (googleApiClient != null) {
                googleApiClient.disconnect();
            }
        }
    }

    /**
     * Turning focusability off clears the field's focus, and turning it back on lets the user tap
     * the field again.
     */
    private void setLoseFocus(EditText edt) {
        edt.setFocusable(false);
        edt.setFocusableInTouchMode(false);
        edt.setFocusable(true);
        edt.setFocusableInTouchMode(true);
    }

    /**
     * Re-applies the localised strings. txtCompleteInfo gets its string as a hint, not as its
     * text.
     */
    @Override
    protected void updateViews() {
        super.updateViews();

        etCity.setHint(activity.getResources().getString(R.string.city));
        etPhone.setHint(activity.getResources().getString(R.string.phone));
        etEmail.setHint(activity.getResources().getString(R.string.email));
        btnNext.setText(activity.getResources().getString(R.string.next));
        txtCompleteInfo.setHint(activity.getResources().getString(R.string.complete_info));
    }
}
