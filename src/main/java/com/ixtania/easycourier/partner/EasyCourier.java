/*
 * Application object that sets up, at process start, crash reporting, an analytics tracker, the
 * OkHttp/Retrofit client behind the static ApiService, and five shared Roboto typefaces. It then
 * keeps app-wide state for screens: the saved user, vehicle, countries, detected country, three
 * order fragments and several flags. The detected country drives both getMenuLinkUrl and the
 * first-run choice in setDefaultLanguageSucess, which saves a language index under "LANGUAGE" and
 * mirrors it in the static currentLangue. getErrorRespone turns a failed Retrofit Response into a
 * toast plus a decoded object. The static context and apiService stay null until onCreate has run.
 */
package com.ixtania.easycourier.partner;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtania.easycourier.partner.data.JsonHelper;
import com.ixtania.easycourier.partner.data.SharedPreferencesHelper;
import com.ixtania.easycourier.partner.fragments.OrdersMainFragment;
import com.ixtania.easycourier.partner.fragments.OrdersProfileFragment;
import com.ixtania.easycourier.partner.fragments.OrdersSearchFragment;
import com.ixtania.easycourier.partner.models.Address;
import com.ixtania.easycourier.partner.models.Country;
import com.ixtania.easycourier.partner.models.ErrorResponse;
import com.ixtania.easycourier.partner.models.ErrorResponseVI;
import com.ixtania.easycourier.partner.models.User;
import com.ixtania.easycourier.partner.models.Vehicle;
import com.ixtania.easycourier.partner.models.response.CountryFromIP;
import com.ixtania.easycourier.partner.service.ApiService;
import com.ixtania.easycourier.partner.service.CustomInterceptor;
import com.ixtania.easycourier.partner.service.EasyCourierRequestInterceptor;
import com.ixtania.easycourier.partner.utils.NullOnEmptyConverterFactory;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EasyCourier extends MultiDexApplication {
    /**
     * Shared by every sendEvent call; null until onCreate fetches the APP target from
     * AnalyticsTrackers.
     */
    private static Tracker tracker;
    /**
     * Application context published for classes without one, such as GcmIntentService when it
     * checks foreground state; null before onCreate.
     */
    public static Context context;

    private List<Country> countries;
    private Retrofit retrofit;
    /**
     * Static, so the single Retrofit-built service is reachable without this object, and
     * setApiService replaces it for every reader.
     */
    public static ApiService apiService;
    private Typeface robotoRegular;
    private Typeface robotoLight;
    private Typeface robotoBold;
    private Typeface robotoItalic;
    private Typeface robotoBoldItalic;
    private User user;
    private Vehicle vehicle;
    /**
     * This class only stores and returns these fragment references.
     */
    private OrdersMainFragment ordersMainFragment;
    private OrdersProfileFragment ordersProfileFragment;
    private OrdersSearchFragment ordersSearchFragment;
    /**
     * These flags are only set and read through their accessors; nothing in this class acts on
     * them.
     */
    private boolean finishedOrder = false;
    private boolean isFb = false;
    private boolean isImagePick = false;
    /**
     * Set through setCountryCode; while null, getMenuLinkUrl falls back to the device locale and
     * setDefaultLanguageSucess falls back to English.
     */
    private CountryFromIP countryFromIP;
    private boolean goParcels;
    private boolean goPayout;
    /**
     * Index of the applied language as used in setDefaultLanguageSucess: 0 en, 1 sr, 2 vi, 3 zh, 4
     * ms. A saved index outside 0–4 is kept as is, even though English is applied.
     */
    public static int currentLangue;
    EzycourierAppListner listener;
    public boolean isShowing;
    private static GoogleAnalytics analytics;


    public Address getUserCurrentLocation() {
        return userCurrentLocation;
    }

    public void setUserCurrentLocation(Address userCurrentLocation) {
        this.userCurrentLocation = userCurrentLocation;
    }

    Address userCurrentLocation;

    public void setCurrentLanguage(int languageIndex) {
        currentLangue = languageIndex;
    }

    public int getCurrentLangue() {
        return currentLangue;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // Crashlytics is started before the rest of onCreate so failures in later steps can be
        // reported; disabled(false) keeps reporting on for every build type.
        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder()
                        .disabled(false)
                        .build())
                .build();
        Fabric.with(this, crashlyticsKit);
        context = getApplicationContext();
        // Restores the saved user before any activity is created, so the first isUserLogged check
        // sees it.
        initUser();
        AnalyticsTrackers.initialize(this);
        tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Application interceptors run in the order added, so this request interceptor changes
        // each request before the logger and CustomInterceptor see it.
        httpClient.interceptors().add(new EasyCourierRequestInterceptor(this));

        // Bodies carry passwords and tokens: they are logged, and the network inspector is added,
        // only in a debuggable build.
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(debug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        httpClient.interceptors().add(logging);
        httpClient.addInterceptor(new CustomInterceptor());
        // The build() result here is discarded; the client actually used comes from the next line,
        // and in a debuggable build it still carries the Stetho network interceptor.
        if (debug) httpClient.addNetworkInterceptor(new StethoInterceptor()).build();
        OkHttpClient client = httpClient.build();

        // The base URL comes from the "api.url" JVM system property, with the built-in default
        // when that property is unset.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", "https://api.parcels.example"))

                .addConverterFactory(new NullOnEmptyConverterFactory(GsonConverterFactory.create()))
                .client(client)
                .build();

        // Fills the static apiService that getApiService and other classes read.
        apiService = retrofit.create(ApiService.class);

        // Each face is loaded once here and shared through the getters rather than per view.
        robotoRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        robotoLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        robotoItalic = Typeface.createFromAsset(getAssets(), "Roboto-Italic.ttf");
        robotoBoldItalic = Typeface.createFromAsset(getAssets(), "Roboto-BoldItalic.ttf");
    }


    /**
     * Fills the single %s in url with a language code. With a detected country, VN gives "vn", RS
     * gives "sr", MY and HK give "en", and any other code is lower-cased, e.g. "DE" gives "de".
     * Without one, it uses the current locale's language code, e.g. "en".
     */
    public String getMenuLinkUrl(String url) {
        String language = "";
        if ((countryFromIP != null) && (countryFromIP.getCountryCode() != null)) {
            switch (countryFromIP.getCountryCode()) {
                case "VN":
                    language = "vn";
                    break;
                case "RS":
                    language = "sr";
                    break;
                // CA gives "ca", the same result the default lower-casing would give.
                case "CA":
                    language = "ca";
                    break;
                case "MY":
                    language = "en";
                    break;
                case "HK":
                    language = "en";
                    break;
                default:
                    language = countryFromIP.getCountryCode().toLowerCase();
                    break;
            }
        } else {
            language = getResources().getConfiguration().locale.getLanguage();
        }
        // String.format ignores the argument if url has no %s, and throws if url needs more than
        // one argument.
        return String.format(url, language);
    }

    /**
     * The screen name is set on the shared tracker, so this event and later hits from that tracker
     * carry it.
     */
    public void sendEvent(String screenName, String category, String action, String label) {
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     * Logged in only when a user is loaded and both access and refresh tokens are non-empty; a
     * user with just one token counts as logged out.
     */
    public boolean isUserLogged() {
        return user != null && !TextUtils.isEmpty(user.getAccess_token()) && !TextUtils.isEmpty(user.getRefresh_token());
    }

    private void initUser() {
        // With nothing stored under "USER_KEY", user keeps its current value, which is null at
        // start.
        String userJson = SharedPreferencesHelper.getSharedPreferencesString(this, "USER_KEY", null);
        // Logs only whether the JSON exists, not its content.
        Log.e("initUser", "userJson stored " + (userJson != null));
        if (userJson != null) {
            user = JsonHelper.getUserfromJson(userJson);
        }

    }


    public void refreshToken() {
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    public User getCurrentUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Writes the static field, so the new service also replaces the one read through
     * EasyCourier.apiService.
     */
    public void setApiService(ApiService apiService) {
        this.apiService = apiService;
    }

    public Typeface getRobotoRegular() {
        return robotoRegular;
    }

    public Typeface getRobotoLight() {
        return robotoLight;
    }

    public Typeface getRobotoBold() {
        return robotoBold;
    }

    public OrdersMainFragment getOrdersMainFragment() {
        return ordersMainFragment;
    }

    public void setOrdersMainFragment(OrdersMainFragment ordersMainFragment) {
        this.ordersMainFragment = ordersMainFragment;
    }

    public OrdersProfileFragment getOrdersProfileFragment() {
        return ordersProfileFragment;
    }

    public void setOrdersProfileFragment(OrdersProfileFragment ordersProfileFragment) {
        this.ordersProfileFragment = ordersProfileFragment;
    }

    public OrdersSearchFragment getOrdersSearchFragment() {
        return ordersSearchFragment;
    }

    public void setOrdersSearchFragment(OrdersSearchFragment ordersSearchFragment) {
        this.ordersSearchFragment = ordersSearchFragment;
    }

    public Typeface getRobotoItalic() {
        return robotoItalic;
    }

    public Typeface getRobotoBoldItalic() {
        return robotoBoldItalic;
    }

    public boolean isFinishedOrder() {
        return finishedOrder;
    }

    public void setFinishedOrder(boolean finishedOrder) {
        this.finishedOrder = finishedOrder;
    }

    public boolean isFb() {
        return isFb;
    }

    public void setFb(boolean fb) {
        isFb = fb;
    }

    public List<Country> getCountries() {
        return countries;
    }

    public boolean isImagePick() {
        return isImagePick;
    }

    public void setImagePick(boolean imagePick) {
        isImagePick = imagePick;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public boolean isGoParcels() {
        return goParcels;
    }

    public void setGoParcels(boolean goParcels) {
        this.goParcels = goParcels;
    }

    public boolean isGoPayout() {
        return goPayout;
    }

    public void setGoPayout(boolean goPayout) {
        this.goPayout = goPayout;
    }

    /**
     * Returns the whole CountryFromIP object, which may be null, not just a code.
     */
    public CountryFromIP getCountryCode() {
       return countryFromIP;
    }

    public void setCountryCode(CountryFromIP countryCode) {
       countryFromIP = countryCode;
    }

    /**
     * Decodes a failed Response's error body, shows a toast and returns what it decoded. Callers
     * must check the returned type: ErrorResponseVI, ErrorResponse, a List of ErrorResponse, a
     * String, or null. The body is read once through string(), and that one json string feeds
     * every later parse.
     */
    public Object getErrorRespone(Response response) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<ErrorResponse>>() {
        }.getType();
        List<ErrorResponse> error_response = null;
        String json = "";

        if (response.errorBody() != null) {

            try {
                json = response.errorBody().string();
                try {
                    ErrorResponseVI gotErrorResponseVI = gson.fromJson(json, ErrorResponseVI.class);

                    // The ErrorResponseVI form wins only when its error list is non-null, and then
                    // only its first entry's messages are shown. An empty list throws here and
                    // falls to the catch.
                    if (gotErrorResponseVI != null && gotErrorResponseVI.getError() != null) {
                        showError(gotErrorResponseVI.getError().get(0).getFull_messages());
                        return gotErrorResponseVI;
                    } else {
                        // If this parse gives null, the next line throws and also lands in the
                        // catch below.
                        ErrorResponse gotErrorResponse = gson.fromJson(json, ErrorResponse.class);
                        showError(gotErrorResponse.getFull_messages());
                        return gotErrorResponse;
                    }
                } catch (Exception ex) {
                    // A body with "error_description" shows that field, with the one English
                    // sign-in message swapped for the localized string. For example,
                    // {"error_description":"Invalid email or password"} shows and returns
                    // err_invalid_email_or_password. If the JSON won't parse, the raw body is
                    // shown and returned.
                    if (json.contains("error_description")) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            json = obj.optString("error_description");
                            if (TextUtils.equals("Invalid email or password", json))
                                json = getString(R.string.err_invalid_email_or_password);
                        } catch (JSONException err) {
                            err.printStackTrace();
                        }
                        showLongMessage(json);
                        return json;
                    }

                    // Bodies containing "Not autho" are returned raw without any toast.
                    if (json.contains("Not autho")) {
                        return json;
                    } else {
                        try {
                            // Last attempt: parse a JSON array of ErrorResponse. A non-array body
                            // or an empty array makes this block throw, showing server_maintain
                            // and returning "". A null result returns null with no toast.
                            error_response = gson.fromJson(json, type);
                            if (error_response != null) {
                                showError(error_response.get(0).getFull_messages());
                                return error_response;
                            }
                            return null;
                        }catch (Exception exep){
                            showLongMessage(getString(R.string.server_maintain));
                            return "";
                        }
                    }
                }
            } catch (IOException e) {
                // Reading the body failed: a fixed English toast and a marker string are the
                // result.
                showLongMessage("Server is repairing");
                return "errror";
            }
        } else if (response.body() == null) {
            showLongMessage(getString(R.string.err_generic));
            return "error";
        }

        return null;
    }

    /**
     * Joins the messages with a "\n" after each, e.g. ["a","b"] shows "a\nb\n"; a null or empty
     * list still shows an empty toast.
     */
    public void showError(List<String> error_response) {

        String messages = "";
        if (error_response != null && error_response.size() > 0) {

            for (String s :
                    error_response) {
                messages += s + "\n";
            }
        }
        showLongMessage(messages);
    }

    public void logRetrofitError(Throwable t)
    {

    }

    /**
     * Uses the application context, so any screen can call it; Toast.makeText needs a thread with
     * a Looper.
     */
    public void showLongMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Callback pair whose success method receives a CountryFromIP and whose failure method
     * receives nothing; this class only stores and returns the listener.
     */
    public interface EzycourierAppListner {
        public void onGetLanguageByIP(CountryFromIP country);

        public void onFailGetLanguageByIP();
    }

    public EzycourierAppListner getListener() {
        return listener;
    }

    public void setListener(EzycourierAppListner listener) {
        this.listener = listener;
    }


    /**
     * With a saved "LANGUAGE" index, it applies that index's locale. With no saved index, it picks a
     * language from the detected country, applies it, and saves the index so later starts take the
     * first branch.
     */
    public void setDefaultLanguageSucess() {

        // -1 marks "nothing saved"; the stored index is read again for the switch and at the end.
        if (SharedPreferencesHelper.getSharedPreferencesInt(this, "LANGUAGE", -1) != -1) {
            switch (SharedPreferencesHelper.getSharedPreferencesInt(this, "LANGUAGE", -1)) {
                // Cases 0, 1, 3 and 4 only set the locale on the live Configuration object; it
                // takes effect through the setLanguage call after the switch.
                case 0:
                    Resources myResources = getResources();
                    Configuration myConfiguration = myResources.getConfiguration();
                    myConfiguration.locale = new Locale("en");


                    break;
                case 1:
                    Resources myResources2 = getResources();
                    Configuration myConfiguration2 = myResources2.getConfiguration();
                    myConfiguration2.locale = new Locale("sr");

                    break;
                case 2:
                    // Case 2 and the default case also call setLanguage directly with the static
                    // context, before the shared call below.
                    setLanguage(context, "vi");
                    Resources myResources3 = getResources();
                    Configuration myConfiguration3 = myResources3.getConfiguration();
                    myConfiguration3.locale = new Locale("vi");

                    break;
                case 3:
                    Resources myResources4 = getResources();
                    Configuration myConfiguration4 = myResources4.getConfiguration();
                    myConfiguration4.locale = new Locale("zh");

                    break;

                case 4:

                    Resources myResources5 = getResources();
                    Configuration myConfiguration5 = myResources5.getConfiguration();
                    myConfiguration5.locale = new Locale("ms");


                    break;

                default:
                    setLanguage(context, "en");
                    Resources myResourcesDef = getResources();
                    Configuration myConfigurationDef = myResourcesDef.getConfiguration();
                    myConfigurationDef.locale = new Locale("en");


                    break;
            }
            // Applies whichever locale the switch left in the configuration; e.g. a saved 1 gives
            // "sr". A saved 7 applies "en", but currentLangue still becomes 7.
            setLanguage(this, getResources().getConfiguration().locale.getLanguage());
            setCurrentLanguage(SharedPreferencesHelper.getSharedPreferencesInt(this, "LANGUAGE", -1));
        } else {
            String countryCode = "";
            int languageIndex = 0;

            try {
                // A null countryFromIP throws here and is caught, leaving countryCode as "" so the
                // default case picks English.
                countryCode = countryFromIP.getCountryCode();
            } catch (NullPointerException npe) {

            }
            if (countryCode == null) {
                countryCode = "";
            }

            Resources myResources = getResources();
            DisplayMetrics myDisplayMetrics = myResources.getDisplayMetrics();
            Configuration myConfiguration = myResources.getConfiguration();
            // Only RS, VN and HK choose a non-English language here. Other codes, including MY,
            // get English with index 0, and this branch never stores index 4.
            switch (countryCode) {
                case "RS":

                    myConfiguration.locale = new Locale("sr");
                    languageIndex = 1;
                    break;
                case "VN":

                    myConfiguration.locale = new Locale("vi");
                    languageIndex = 2;
                    break;
                case "HK":

                    myConfiguration.locale = new Locale("zh");
                    languageIndex = 3;
                    break;
                default:
                    myConfiguration.locale = new Locale("en");
                    languageIndex = 0;
                    break;
            }
            Locale locale = myConfiguration.locale;
            Locale.setDefault(locale);
            // This branch updates the live configuration directly through
            // Resources.updateConfiguration rather than through setLanguage.
            myResources.updateConfiguration(myConfiguration, myDisplayMetrics);
            // Saving the index sends the next call into the saved-index branch, so the country no
            // longer matters.
            SharedPreferencesHelper.putSharedPreferencesInt(this, "LANGUAGE", languageIndex);
            setCurrentLanguage(languageIndex);

        }
    }

    /**
     * TargetApi only silences the lint check; setLanguage guards the call with an SDK version
     * check.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public void setSystemLocale(Configuration configuration, Locale locale) {
        configuration.setLocale(locale);
    }

    public void setSystemLocaleLegacy(Configuration configuration, Locale locale) {
        configuration.locale = locale;
    }

    /**
     * Sets the JVM default locale and pushes a fresh Configuration carrying only that locale into
     * the application's resources, using the given context's display metrics. For example, "sr"
     * builds new Locale("sr").
     */
    public void setLanguage(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setSystemLocale(config, locale);
        } else {
            setSystemLocaleLegacy(config, locale);
        }
        context.getApplicationContext().getResources().updateConfiguration(
                config,
                context.getResources().getDisplayMetrics()
        );
    }
}
