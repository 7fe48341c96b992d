/*
 * Hosts the orders screen: a toolbar, a left navigation drawer and one fragment placeholder into
 * which the main, search, profile and menu fragments are swapped. onCreate binds views, builds the
 * drawer entries, picks the first fragment from intent extras, loads the user's details and
 * registers the device for push messages. Each onStart sends the latest tracked location to the
 * server, and each onResume asks the server for trackable orders to decide whether the
 * ServiceLocation tracker should run. Tracking state is shared through the "myPrefs" preferences
 * and ServiceLocation's static orders map and isService flag. Logout disables the device, revokes
 * the token and returns to the login screen.
 */
package com.ixtania.easycourier.partner.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.maps.MapFragment;
import com.marshalchen.ultimaterecyclerview.ui.DividerItemDecoration;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.adapters.NavigationListAdapter;
import com.ixtania.easycourier.partner.data.JsonHelper;
import com.ixtania.easycourier.partner.data.SharedPreferencesHelper;
import com.ixtania.easycourier.partner.fragments.BaseFragment;
import com.ixtania.easycourier.partner.fragments.MenuAboutUsFragment;
import com.ixtania.easycourier.partner.fragments.MenuConductRulesFragment;
import com.ixtania.easycourier.partner.fragments.MenuFaqFragment;
import com.ixtania.easycourier.partner.fragments.MenuPrivacyPolicyFragment;
import com.ixtania.easycourier.partner.fragments.MenuRatesFragment;
import com.ixtania.easycourier.partner.fragments.MenuSettingsFragment;
import com.ixtania.easycourier.partner.fragments.MenuSoftwareLicenseFragment;
import com.ixtania.easycourier.partner.fragments.MenuTermsFragment;
import com.ixtania.easycourier.partner.fragments.OrdersMainFragment;
import com.ixtania.easycourier.partner.fragments.OrdersPhoneVerifyDialogFragment;
import com.ixtania.easycourier.partner.fragments.OrdersProfileFragment;
import com.ixtania.easycourier.partner.fragments.OrdersSearchFragment;
import com.ixtania.easycourier.partner.models.Address;
import com.ixtania.easycourier.partner.models.NavDrawerItem;
import com.ixtania.easycourier.partner.models.User;
import com.ixtania.easycourier.partner.models.request.DeviceRequest;
import com.ixtania.easycourier.partner.models.request.RevokeToken;
import com.ixtania.easycourier.partner.models.response.DeviceResponse;
import com.ixtania.easycourier.partner.tracker.ServiceLocation;
import com.ixtania.easycourier.partner.utils.IListClick;
import com.ixtania.easycourier.partner.utils.IMapClick;
import com.ixtania.easycourier.partner.utils.LocationTracker;
import com.ixtania.easycourier.partner.utils.PushWooshManager;
import com.ixtania.easycourier.partner.utils.ToastUtils;
import com.ixtania.easycourier.partner.wrappers.LocationWrapper;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI;
import com.ixtania.easycourier.partner.wrappers.SuccessWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the listener for the phone-verify dialog and for the drawer adapter's profile
 * callback, so both of them call back into this activity.
 */
public class OrdersActivity extends BaseActivity
    implements OrdersPhoneVerifyDialogFragment.FragmentVerifyListener,
    NavigationListAdapter.ShowProfileInfo {
  /**
   * Request code passed to the Play Services error dialog in checkPlayServices.
   */
  private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

  private static final String TAG = "OrdersActivity";

  /**
   * Filled by the generated injector during onCreate and nulled by its reset; setupNavigation and
   * the toolbar handlers depend on both fields.
   */
  @InjectView(R.id.drawer) DrawerLayout drawerLayout;
  @InjectView(R.id.leftDrawer) RecyclerView leftDrawer;

  private Toolbar toolbar;

  /**
   * Each of these three is created once in onCreate and reused, so the toolbar and drawer handlers
   * reshow these instances along with any arguments set on them in onCreate.
   */
  private OrdersMainFragment mainFragment;
  private OrdersSearchFragment searchFragment;
  private OrdersProfileFragment profileFragment;

  protected MapFragment mapFragment;

  /**
   * Drawer entries kept in a fixed order that refreshLanguage depends on, from 0 for my parcels to
   * 12 for logout; adding or moving an entry means updating both places.
   */
  private List<NavDrawerItem> items;

  private NavigationListAdapter adapter;

  private GoogleCloudMessaging gcm;
  /**
   * Push registration ID, which is "" when none is stored; registerInBackground replaces it with
   * the ID returned by gcm.register.
   */
  private String regid;
  /**
   * Guard for logout: set on entry and cleared when the revoke call ends either way, so repeated
   * taps start only one chain of calls.
   */
  private boolean isCalling;
  /**
   * Registered through setMapClick and setListClick, and called by the toolbar map and list
   * buttons without a null check, so one must be set before its icon can be tapped.
   */
  private IMapClick mapClick;
  public IListClick listClick;
  /**
   * The last verify dialog shown; a new instance replaces it each time the dialog is shown.
   */
  DialogFragment phoneVerifyDialog;
  PushWooshManager pushWooshManager;

  Context context;
  /**
   * Read once in onCreate from "firsttime"; initServiceLocation sets it and the preference to
   * false.
   */
  Boolean isfirstTime;
  /**
   * The "myPrefs" file that holds the tracker flags firsttime, isserviceon and time.
   */
  SharedPreferences app_Preferences;
  /**
   * Static and reloaded from "isserviceon" before every check that uses it.
   */
  static Boolean isServiceOn;
  /**
   * When false, getLocation returns null without asking the tracker.
   */
  boolean locationStatus = true;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_orders);
    context = getApplicationContext();
    app_Preferences = context.getSharedPreferences("myPrefs", MODE_PRIVATE);
    // Defaults to true when the key is absent, so a fresh install counts as the first time.
    isfirstTime = app_Preferences.getBoolean("firsttime", true);

    // MapFragment is a platform fragment, so it is looked up through getFragmentManager and not
    // through the support manager.
    mapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.mapFragment));

    // inject views with ButterKnife
    ButterKnife.inject(this);

    setupActionBar();

    // Must run after ButterKnife.inject, because it configures leftDrawer directly.
    setupNavigation();

    // Created here because onPause, onNewIntent and registerDeviceForPush all use this manager.
    pushWooshManager = new PushWooshManager(this);
    pushWooshManager.initPushWoosh();

    mainFragment = new OrdersMainFragment();
    searchFragment = new OrdersSearchFragment();
    profileFragment = new OrdersProfileFragment();

    // When the intent carries orderId, the whole extras bundle becomes the main fragment's
    // arguments.
    if (getIntent().hasExtra("orderId")) {
      mainFragment.setArguments(getIntent().getExtras());
    }

    // The main fragment is always started first; a payout notification then starts the profile
    // fragment after it, giving the profile fragment the same extras.
    startFragment(mainFragment, "tagOrdersMain");

    // Show my parcels or payout
    if (getIntent().hasExtra("payoutNotification")) {
      profileFragment.setArguments(getIntent().getExtras());
      startFragment(profileFragment, "tagOrdersProfile");
    }

    // Opens the system location settings when GPS is off.
    checkGpsEnabled();

    // Loads the signed-in user's profile to decide whether phone verification is still needed or
    // the cached user can be refreshed.
    apiService.getMeDetails().enqueue(new Callback<User>() {
      @Override public void onResponse(Call<User> call, Response<User> response) {
        User userResponse = response.body();
        String error = (String) app.getErrorRespone(response);
        if (error == null && userResponse != null) {
          // An unverified phone only shows the verify dialog; the cached user stays as it was.
          if (!userResponse.hasVerifiedPhone()) {
            try {
              phoneVerifyDialog = new OrdersPhoneVerifyDialogFragment();
              phoneVerifyDialog.show(fragmentManager, "tagProfilePhoneVerify");
            } catch (Exception e) {
              // Any exception thrown while showing the dialog ends as a generic error toast.
              ToastUtils.showError(app.getString(R.string.err_generic), app.getApplicationContext());
            }
          } else {
            // Copies the current user's access and refresh tokens onto the fresh profile before
            // replacing it, so the stored session tokens are kept whatever the response holds.
            User user = response.body();
            user.setAccess_token(app.getCurrentUser().getAccess_token());
            user.setRefresh_token(app.getCurrentUser().getRefresh_token());
            app.setUser(user);
            adapter.setUser(user);
            String userJson = JsonHelper.userToJson(user);
            // The refreshed user is also saved as JSON under USER_KEY and then shown in the drawer
            // header through the adapter.
            SharedPreferencesHelper.putSharedPreferencesString(app, "USER_KEY", userJson);
            adapter.notifyDataSetChanged();
          }
        } else {
          // if unauthorized, log out immediately
          if (response.code() == 401) {
            logout();
          }
        }
      }

      @Override public void onFailure(Call<User> call, Throwable t) {
        app.logRetrofitError(t);
      }
    });

    //PushWoosh
    registerDeviceForPush();
  }

  @Override protected void onPause() {
    super.onPause();
    // Runs on every pause, whether or not registerDeviceForPush registered the receivers.
    pushWooshManager.unregisterReceivers();
  }

  private void showMessage(String message) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
  }

  /**
   * Only for a logged-in user: sends the position to the server and stores the Address the server
   * returns as the user's current location. A fix of exactly 0,0 is treated as no location and is
   * not sent.
   */
  private void updateLocation(Location location) {
    if (app.isUserLogged()) {
      LocationWrapper wrapper = new LocationWrapper();
      wrapper.latitude = location.getLatitude();
      wrapper.longitude = location.getLongitude();

      //Just call update when has location
      if (wrapper.latitude == 0 && wrapper.longitude == 0) return;

      Log.d("UpdateLocationUser",
          "lat :" + location.getLatitude() + ", long:" + location.getLongitude());

      apiService.updateLocation(wrapper).enqueue(new Callback<Address>() {
        @Override public void onResponse(Call<Address> call, Response<Address> response) {
          if (app.getErrorRespone(response) == null) {
            Address loc = response.body();
            if (loc != null) {
              Log.d("UpdateLocationServer", "lat :" + loc.getLatitude() + ", long:" + loc.getLongitude());
              // The server's Address, not the device fix, becomes the current location; an error
              // response or an empty body leaves the old value.
              app.setUserCurrentLocation(loc);
            }
          }
        }

        @Override public void onFailure(Call<Address> call, Throwable t) {
          // A network failure appears as a short toast with the throwable's message.
          showShortMessage(t.getMessage());
        }
      });
    }
  }

  @Override protected void onStart() {
    super.onStart();
    // Check location on start
    getLocation();
  }

  /**
   * Chains two calls: disable this device's registration ID (an empty string when none is stored),
   * then revoke the access token however the first call ends. The user is cleared only when the
   * revoke call completes. The local cleanup below does not wait for either call.
   */
  public void logout() {
    // Returns when no user is signed in or a logout is already running.
    if (app.getCurrentUser() == null || isCalling) return;
    isCalling = true;
    apiService.dissableDevice(getRegistrationId(this)).enqueue(new Callback<ResponseBody>() {
      @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Reads the token from app.getCurrentUser() inside the callback, so the user must still be set at
        // this point; it is cleared only after the revoke call ends.
        apiService.logout(new RevokeToken(app.getCurrentUser().getAccess_token()))
            .enqueue(new Callback<SuccessWrapper>() {
              @Override
              public void onResponse(Call<SuccessWrapper> call, Response<SuccessWrapper> response) {
                app.setUser(null);
                isCalling = false;
              }

              @Override public void onFailure(Call<SuccessWrapper> call, Throwable t) {
                app.setUser(null);
                isCalling = false;
              }
            });
      }

      @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
        apiService.logout(new RevokeToken(app.getCurrentUser().getAccess_token()))
            .enqueue(new Callback<SuccessWrapper>() {
              @Override
              public void onResponse(Call<SuccessWrapper> call, Response<SuccessWrapper> response) {
                app.setUser(null);
                isCalling = false;
              }

              @Override public void onFailure(Call<SuccessWrapper> call, Throwable t) {
                app.setUser(null);
                isCalling = false;
              }
            });
      }
    });

    // Reads the language index before clearAllData and writes it back afterwards, so the language
    // choice survives logout; when none was stored, -1 is written.
    int index = SharedPreferencesHelper.getSharedPreferencesInt(getApplicationContext(), "LANGUAGE", -1);
    SharedPreferencesHelper.clearAllData(this);
    SharedPreferencesHelper.putSharedPreferencesInt(getApplicationContext(), "LANGUAGE", index);
    Intent goLoginActivity = new Intent(this, LoginActivity.class);
    startActivity(goLoginActivity);
    // Finishing the activity removes it, so pressing back on the login screen does not return
    // here.
    finish();
  }

  /**
   * An open drawer is closed first. Otherwise, when the visible fragment is the main, profile or
   * search fragment and its own inner stack holds more than one entry, that inner stack is popped
   * instead of leaving the activity. Any exception falls back to the default back handling.
   */
  @Override public void onBackPressed() {
    try {
      if (drawerLayout.isDrawerOpen(leftDrawer)) {
        drawerLayout.closeDrawer(leftDrawer);
      } else {
        BaseFragment current = getCurrentFragment();
        try {
          if (current != null && current.getClass().equals(OrdersMainFragment.class)
              && current.getFragmentStackCount() > 1) {
            mainFragment.getBaseFragmentManager().popBackStackImmediate();
            // The count is read again after the immediate pop; for example, 2 entries become 1, so
            // the toolbar goes back to the menu icon.
            if (current.getFragmentStackCount() == 1) {
              changeToMain();
            }
          } else if (current != null && current.getClass().equals(OrdersProfileFragment.class)
              && current.getFragmentStackCount() > 1) {
            profileFragment.getBaseFragmentManager().popBackStackImmediate();
            if (current.getFragmentStackCount() == 1) {
              changeToMain();
            }
          } else if (current != null && current.getClass().equals(OrdersSearchFragment.class)
              && current.getFragmentStackCount() > 1) {
            searchFragment.getBaseFragmentManager().popBackStackImmediate();
            if (current.getFragmentStackCount() == 1) {
              changeToMain();
            }
          } else {
            super.onBackPressed();
          }
        } catch (Exception e) {
          e.printStackTrace();
          super.onBackPressed();
        }
      }
    } catch (Exception e) {
      super.onBackPressed();
    }
  }

  /**
   * Each of these helpers sets one toolbar action icon to GONE or VISIBLE; GONE also removes the
   * icon from the layout.
   */
  public void hideMapIcon() {
    toolbar.findViewById(R.id.actionMap).setVisibility(View.GONE);
  }

  public void hideListIcon() {
    toolbar.findViewById(R.id.actionList).setVisibility(View.GONE);
  }

  public void showMapIcon() {
    toolbar.findViewById(R.id.actionMap).setVisibility(View.VISIBLE);
  }

  public void showListIcon() {
    toolbar.findViewById(R.id.actionList).setVisibility(View.VISIBLE);
  }

  public void hideSearchIcon() {
    toolbar.findViewById(R.id.actionSearch).setVisibility(View.GONE);
  }

  public void showSearchIcon() {
    toolbar.findViewById(R.id.actionSearch).setVisibility(View.VISIBLE);
  }

  /**
   * Sets the custom title view, since the action bar's own title is hidden in setupActionBar.
   */
  public void setScreenTitle(String title) {
    ((TextView) toolbar.findViewById(R.id.txtScreenTitle)).setText(title);
  }

  public void setScreenTitle(int resId) {
    ((TextView) toolbar.findViewById(R.id.txtScreenTitle)).setText(resId);
  }

  /**
   * Uses the same placeholder that getCurrentFragment reads, so fragments started this way count
   * as the current one.
   */
  public void startFragment(Fragment fragment, String tag) {
    startFragment(fragment, tag, R.id.orders_fragment_placeholder);
  }

  /**
   * Does not call super, so nothing, not even fragment state, is written to outState.
   */
  @Override protected void onSaveInstanceState(Bundle outState) {
  }

  /**
   * Rewrites each drawer title by position using strings from the current locale and then redraws
   * the list; positions above 12 are left as they are.
   */
  public void refreshLanguage() {
    for (int i = 0; i < items.size(); i++) {
      NavDrawerItem item = items.get(i);
      switch (i) {
        case 0:
          item.setTitle(getString(R.string.my_parcels));
          break;
        case 1:
          item.setTitle(getString(R.string.transaction_history));
          break;
        case 2:
          item.setTitle(getString(R.string.payout));
          break;
        case 3:
          item.setTitle(getString(R.string.rates));
          break;
        case 4:
          item.setTitle(getString(R.string.faq));
          break;
        case 5:
          item.setTitle(getString(R.string.terms_of_use));
          break;
        case 6:
          item.setTitle(getString(R.string.privacy_policy));
          break;
        case 7:
          item.setTitle(getString(R.string.software_license));
          break;
        case 8:
          item.setTitle(getString(R.string.good_conduct_rules));
          break;
        case 9:
          item.setTitle(getString(R.string.settings));
          break;
        case 10:
          item.setTitle(getString(R.string.about_us));
          break;
        case 11:
          item.setTitle(getString(R.string.contact_us));
          break;
        case 12:
          item.setTitle(getString(R.string.logout));
          break;
        default:
          break;
      }
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Runs only when Play Services is available; when a registration ID is already stored, nothing
   * more happens.
   */
  private void registerDeviceForPush() {
    // Check device for Play Services APK. If check succeeds, proceed with GCM registration.
    if (checkPlayServices()) {
      gcm = GoogleCloudMessaging.getInstance(this);
      regid = getRegistrationId(this);

      // An empty regid means none is stored, so receivers are registered and a background
      // registration starts.
      if (regid.isEmpty()) {
        pushWooshManager.registerReceivers();
        registerInBackground();
      }
    }
  }

  /**
   * Reads REG_DEVICE_ID and turns null or empty into "", so callers can test isEmpty without a
   * null check.
   */
  @SuppressWarnings("unchecked") private String getRegistrationId(Context context) {
    String registrationId =
        SharedPreferencesHelper.getSharedPreferencesString(this, "REG_DEVICE_ID", null);
    if (registrationId == null || registrationId.isEmpty()) {
      Log.i(TAG, "Registration not found.");
      return "";
    }
    return registrationId;
  }

  /**
   * gcm.register blocks, so it runs on a background thread; the ID it returns is then sent to the
   * server with registerDevice. If register throws an IOException, the server call is skipped and
   * only a message string results.
   */
  private void registerInBackground() {
    new AsyncTask() {
      @Override protected Object doInBackground(Object... params) {
        String msg;
        try {
          if (gcm == null) {
            // Created here when registerDeviceForPush has not set it yet.
            gcm = GoogleCloudMessaging.getInstance(OrdersActivity.this);
          }
          regid = gcm.register("YOUR_GCM_SENDER_ID");
          msg = "DeviceRequest registered, registration ID=" + regid;
          DeviceRequest deviceRequest = new DeviceRequest();
          DeviceRequest.DeviceEntity deviceEntity = new DeviceRequest.DeviceEntity();
          deviceEntity.setDevice_token(regid);
          deviceEntity.setClient("android");
          deviceEntity.setDevice_name();
          deviceEntity.setMobile_version(90);
          deviceRequest.setDevice(deviceEntity);
          app.getApiService()
              .registerDevice(deviceRequest)
              .enqueue(new Callback<DeviceResponse>() {
                @Override public void onResponse(Call<DeviceResponse> call,
                    Response<DeviceResponse> response) {
                  // The ID and app version are stored only when the server accepts them, so a
                  // failed registration leaves REG_DEVICE_ID empty and the next onCreate tries
                  // again.
                  if (app.getErrorRespone(response) == null) {
                    SharedPreferencesHelper.putSharedPreferencesString(OrdersActivity.this,
                        "REG_DEVICE_ID", regid);
                    SharedPreferencesHelper.putSharedPreferencesInt(OrdersActivity.this,
                        "APP_VERSION", getAppVersion(OrdersActivity.this));
                  }
                }

                @Override public void onFailure(Call<DeviceResponse> call, Throwable t) {
                  // Retrofit on Android delivers this callback on the main thread, which lets the
                  // dialog be built and shown here.
                  new MaterialDialog.Builder(OrdersActivity.this).title(R.string.notification)
                      .content(R.string.cannot_register_push)
                      .positiveText(R.string.btn_try_again)
                      .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override public void onClick(@NonNull MaterialDialog dialog,
                            @NonNull DialogAction which) {
                          // Each retry starts a new AsyncTask and a new registration.
                          registerInBackground();
                        }
                      })
                      .negativeText(R.string.cancel)
                      .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override public void onClick(@NonNull MaterialDialog dialog,
                            @NonNull DialogAction which) {
                          dialog.dismiss();
                        }
                      })
                      .show();
                }
              });
        } catch (IOException ex) {
          msg = "Error :" + ex.getMessage();
        }
        return msg;
      }

      @Override protected void onPostExecute(Object msg) {
      }
    }.execute(null, null, null);
  }

  /**
   * Returns this package's versionCode; a failed lookup of the app's own package is turned into an
   * unchecked exception.
   */
  private int getAppVersion(Context context) {
    try {
      PackageInfo packageInfo =
          context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // should never happen
      throw new RuntimeException("Could not get package name: " + e);
    }
  }

  /**
   * Check the device to make sure it has the Google Play Services APK. If
   * it doesn't, display a dialog that allows users to download the APK from
   * the Google Play Store or enable it in the device's system settings.
   */
  private boolean checkPlayServices() {
    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
    // Both failure branches return false; only a recoverable error shows a dialog.
    if (resultCode != ConnectionResult.SUCCESS) {
      if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
        GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST)
            .show();
      } else {
        Log.i("SplashActivity", "This device is not supported.");
      }
      return false;
    }
    return true;
  }

  @Override protected void onResume() {
    super.onResume();
    // Each resume asks the server again which orders need tracking.
    startServiceLocationTracker();
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls return the new intent rather than the launch one.
    setIntent(intent);
    pushWooshManager.checkMessage(intent);
  }

  private BaseFragment getCurrentFragment() {
    // The cast assumes the placeholder holds a BaseFragment; an empty placeholder gives null.
    return (BaseFragment) fragmentManager.findFragmentById(R.id.orders_fragment_placeholder);
  }

  /**
   * Makes the toolbar the action bar with its title and home icon hidden, and wires the menu/back,
   * search, map and list buttons.
   */
  private void setupActionBar() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call

    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayShowHomeEnabled(false);
    actionBar.setDisplayShowCustomEnabled(true);
    actionBar.setDisplayShowTitleEnabled(false);

    toolbar.findViewById(R.id.relSideMenu).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // One button serves two roles: while imgSideMenu is visible it toggles the drawer, and
        // otherwise, after changeToBack, it acts as back.
        if (toolbar.findViewById(R.id.imgSideMenu).getVisibility() == View.VISIBLE) {
          // Left menu
          boolean drawerOpen = drawerLayout.isDrawerOpen(leftDrawer);
          if (drawerOpen) {
            drawerLayout.closeDrawer(leftDrawer);
          } else {
            drawerLayout.openDrawer(leftDrawer);
          }
        } else {
          onBackPressed();
        }
      }
    });

    toolbar.findViewById(R.id.actionSearch).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        boolean drawerOpen = drawerLayout.isDrawerOpen(leftDrawer);
        if (drawerOpen) {
          drawerLayout.closeDrawer(leftDrawer);
        }
        // Closes the drawer if it is open and then starts the one shared search fragment instance.
        startFragment(searchFragment, "tagOrdersSearch");
      }
    });

    toolbar.findViewById(R.id.actionMap).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        mapClick.mapClick();
      }
    });

    toolbar.findViewById(R.id.actionList).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        listClick.listClick();
      }
    });

    // Clears padding and content insets so the custom toolbar layout reaches both edges.
    toolbar.setPadding(0, 0, 0, 0);
    toolbar.setContentInsetsAbsolute(0, 0);
  }

  /**
   * Switches the toolbar's left button into back mode; the relSideMenu handler reads these
   * visibilities.
   */
  public void changeToBack() {
    toolbar.findViewById(R.id.imgSideMenu).setVisibility(View.GONE);
    toolbar.findViewById(R.id.imgBackMenu).setVisibility(View.VISIBLE);
  }

  public void changeToMain() {
    toolbar.findViewById(R.id.imgSideMenu).setVisibility(View.VISIBLE);
    toolbar.findViewById(R.id.imgBackMenu).setVisibility(View.GONE);
  }

  /**
   * Builds the 13 drawer entries in the order refreshLanguage expects, each with its own click
   * handler, and puts them in the drawer list. Most entries start a fragment in the placeholder
   * and close the drawer.
   */
  private void setupNavigation() {
    items = new ArrayList<>();

    NavDrawerItem myParcels =
        new NavDrawerItem(getString(R.string.my_parcels), R.drawable.icn_empty_box);
    myParcels.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Actually go to orders list page
        if (getCurrentFragment() instanceof OrdersProfileFragment) {
          profileFragment.startParcels();
        } else {
          app.setGoParcels(true);
          startFragment(profileFragment, "tagOrdersProfile");
        }
        drawerLayout.closeDrawer(leftDrawer);
      }
    });
    items.add(myParcels);
    NavDrawerItem transactionHistory = new NavDrawerItem(getString(R.string.transaction_history),
        R.drawable.icn_banknotes);
    transactionHistory.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        drawerLayout.closeDrawer(leftDrawer);
        // Transaction history opens as a separate activity, not as a fragment.
        Intent intent = new Intent(OrdersActivity.this, MyTransactionListActivity.class);
        startActivity(intent);
      }
    });
    items.add(transactionHistory);
    NavDrawerItem payout = new NavDrawerItem(getString(R.string.payout), R.drawable.icn_banknotes);
    payout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (getCurrentFragment() instanceof OrdersProfileFragment) {
          profileFragment.startPayout();
        } else {
          startFragment(profileFragment, "tagOrdersProfile");
          app.setGoPayout(true);
        }
        drawerLayout.closeDrawer(leftDrawer);
      }
    });
    items.add(payout);
    NavDrawerItem rates = new NavDrawerItem(getString(R.string.rates), R.drawable.icn_rates);
    rates.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MenuRatesFragment fragment = new MenuRatesFragment();
        Bundle args = new Bundle();
        // The link template has a %s placeholder that app.getMenuLinkUrl fills in before the
        // fragment receives it.
        args.putString("webUrl", app.getMenuLinkUrl("http://www.parcelservice.example/m/%s/rates"));
        args.putString("title", getString(R.string.rates));
        fragment.setArguments(args);
        startFragment(fragment, "tagRates");
        drawerLayout.closeDrawer(leftDrawer);
      }
    });
    items.add(rates);
    NavDrawerItem faq = new NavDrawerItem(getString(R.string.faq), R.drawable.icn_faq);
    faq.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MenuFaqFragment fragment = new MenuFaqFragment();
        Bundle args = new Bundle();
        args.putString("webUrl",
            app.getMenuLinkUrl("http://www.parcelservice.example/m/%s/partner_faq"));
        args.putString("title", getString(R.string.faq));
        fragment.setArguments(args);
        startFragment(fragment, "tagFaq");
        drawerLayout.closeDrawer(leftDrawer);
      }
    });
    items.add(faq);
    NavDrawerItem termsOfUse =
        new NavDrawerItem(getString(R.string.terms_of_use), R.drawable.icn_terms_of_use);
    termsOfUse.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MenuTermsFragment fragment = new MenuTermsFragment();
        Bundle args = new Bundle();
        args.putString("webUrl", app.getMenuLinkUrl("http://www.parcelservice.example/m/%s/terms"));
        args.putString("title", getString(R.string.terms_of_use));
        fragment.setArguments(args);
        startFragment(fragment, "tagTermsOfUse");
        drawerLayout.closeDrawer(leftDrawer);
      }
    });
    items.add(termsOfUse);
    NavDrawerItem privacyPolicy =
        new NavDrawerItem(getString(R.string.privacy_policy), R.drawable.icn_terms_of_use);
    privacyPolicy.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MenuPrivacyPolicyFragment fragment = new MenuPrivacyPolicyFragment();
        Bundle args = new Bundle();
        args.putString("webUrl",
            app.getMenuLinkUrl("http://www.parcelservice.example/m/%s/privacy"));
        args.putString("title", getString(R.string.privacy_policy));
        fragment.setArguments(args);
        startFragment(fragment, "tagPrivacyPolicy");
        drawerLayout.closeDrawer(leftDrawer);
      }
    });
    items.add(privacyPolicy);
    NavDrawerItem softwareLicense =
        new NavDrawerItem(getString(R.string.software_license), R.drawable.icn_terms_of_use);
    softwareLicense.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MenuSoftwareLicenseFragment fragment = new MenuSoftwareLicenseFragment();
        Bundle args = new Bundle();
        args.putString("title", getString(R.string.software_license));
        args.putString("webUrl",
            app.getMenuLinkUrl("http://www.parcelservice.example/m/%s/softwarelicence"));
        fragment.setArguments(args);
        startFragment(fragment, "tagSoftwareLicense");
        drawerLayout.closeDrawer(leftDrawer);
      }
    });
    items.add(softwareLicense);
    NavDrawerItem goodConductRules =
        new NavDrawerItem(getString(R.string.good_conduct_rules), R.drawable.icn_send_feedback);
    goodConductRules.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MenuConductRulesFragment fragment = new MenuConductRulesFragment();
        Bundle args = new Bundle();
        args.putString("title", getString(R.string.good_conduct_rules));
        args.putString("webUrl",
            app.getMenuLinkUrl("http://www.parcelservice.example/m/%s/good_conduct_rules"));
        fragment.setArguments(args);
        startFragment(fragment, "tagGoodConductRules");
        drawerLayout.closeDrawer(leftDrawer);
      }
    });
    items.add(goodConductRules);
    NavDrawerItem settings = new NavDrawerItem(getString(R.string.settings), R.drawable.icn_settings);
    settings.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MenuSettingsFragment fragment = new MenuSettingsFragment();
        startFragment(fragment, "tagSettings");
        drawerLayout.closeDrawer(leftDrawer);
      }
    });
    items.add(settings);
    NavDrawerItem aboutUs = new NavDrawerItem(getString(R.string.about_us), R.drawable.icn_about_us);
    aboutUs.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MenuAboutUsFragment fragment = new MenuAboutUsFragment();
        Bundle args = new Bundle();
        args.putString("webUrl", app.getMenuLinkUrl("http://www.parcelservice.example/m/%s/about"));
        args.putString("title", getString(R.string.about_us));
        fragment.setArguments(args);
        startFragment(fragment, "tagAboutUs");
        drawerLayout.closeDrawer(leftDrawer);
      }
    });
    items.add(aboutUs);
    NavDrawerItem contactUs =
        new NavDrawerItem(getString(R.string.contact_us), R.drawable.icn_contact_us);
    contactUs.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String contact_email = "";
        // The contact address depends on the country code, and an unknown or missing code falls
        // back to the general support address.
        if (app.getCountryCode() != null && app.getCountryCode().getCountryCode() != null) {
          switch (app.getCountryCode().getCountryCode()) {
            case "RS":
              contact_email = "serbia@parcelservice.example";
              break;
            case "VN":
              contact_email = "vietnam@parcelservice.example";
              break;
            case "HK":
              contact_email = "support@parcelservice.example";
              break;
            case "MY":
              contact_email = "malaysia@parcelservice.example";
              break;
            case "CA":
              contact_email = "canada@parcelservice.example";
              break;
            default:
              contact_email = "support@parcelservice.example";
              break;
          }
        } else {
          contact_email = "support@parcelservice.example";
        }

        // ACTION_SENDTO with a mailto URI is offered only to email apps, and the chooser lets the
        // user pick one.
        Intent contactUsIntent =
            new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", contact_email, null));
        startActivity(Intent.createChooser(contactUsIntent, getString(R.string.choose_email_app)));
      }
    });
    items.add(contactUs);
    NavDrawerItem logout = new NavDrawerItem(getString(R.string.logout), -1);
    logout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        logout();
      }
    });
    items.add(logout);

    // The adapter starts with the user cached at this moment; onCreate's profile call replaces it
    // later through setUser.
    adapter = new NavigationListAdapter(this, items, app.getCurrentUser(), this);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
    linearLayoutManager.setAutoMeasureEnabled(true);
    leftDrawer.setLayoutManager(linearLayoutManager);
    leftDrawer.setHasFixedSize(true);

    leftDrawer.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

    leftDrawer.setAdapter(adapter);
  }

  public void switchMainFragment() {

  }

  public void switchSearchFragment() {

  }

  public void switchProfileFragment() {

  }

  /**
   * isGpsOn is inherited; when GPS is off, a long message is shown and the system location
   * settings are opened.
   */
  private void checkGpsEnabled() {
    if (!isGpsOn()) {
      showLongMessage(R.string.info_turn_on_gps);
      Intent goLocationSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
      startActivity(goLocationSettings);
    }
  }

  public void setMapClick(IMapClick mapClick) {
    this.mapClick = mapClick;
  }

  public void setListClick(IListClick listClick) {
    this.listClick = listClick;
  }

  public MapFragment getMapFragment() {
    return mapFragment;
  }

  /**
   * Shows a new verify dialog only when neither the phone nor the email is verified; otherwise, or
   * with no user at all, any existing dialog is dismissed. Exceptions are only printed.
   */
  @Override public void onCheckVerify() {
    try {
      if (app.getCurrentUser() != null) {
        if (!app.getCurrentUser().hasVerifiedPhone() && !app.getCurrentUser().hasVerifiedEmail()) {
          phoneVerifyDialog = new OrdersPhoneVerifyDialogFragment();
          phoneVerifyDialog.show(fragmentManager, "tagProfilePhoneVerify");
        } else {
          if (phoneVerifyDialog != null) {
            phoneVerifyDialog.dismiss();
          }
        }
      } else {
        if (phoneVerifyDialog != null) {
          phoneVerifyDialog.dismiss();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onVerifySuccess() {
    // The null checks allow this to be called before any dialog exists or after it has closed.
    if (phoneVerifyDialog != null && phoneVerifyDialog.getDialog() != null && phoneVerifyDialog.getDialog().isShowing()) {
      phoneVerifyDialog.dismiss();
    }
  }

  @Override public void onVerifyFail(String message) {
  }

  /**
   * Returns the shared tracker's latest location and also sends it to the server; returns null
   * when locationStatus is false or the tracker has no fix.
   */
  public Location getLocation() {
    if (!locationStatus) {
      return null;
    }

    LocationTracker locationTracker = LocationTracker.shareInstance();
    Location location = locationTracker.getLocation();
    if (location != null) {
      updateLocation(location);
      return location;
    }

    return null;
  }

  @Override public void hideKeyboard() {
    // The drawer's window token is null when it is not attached to a window, and then the keyboard
    // is left alone.
    IBinder windowsToken = drawerLayout.getWindowToken();
    if (windowsToken != null) {
      InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(windowsToken, 0);
    }
  }

  /**
   * Closes the drawer, then either asks the visible profile fragment to show details or starts it.
   */
  @Override public void onShowProfile() {
    drawerLayout.closeDrawer(leftDrawer);
    if (getCurrentFragment() instanceof OrdersProfileFragment) {
      profileFragment.startDetails();
    } else {
      startFragment(profileFragment, "tagProfileDetails");
    }
  }

  /**
   * Decides from the server's order list whether the location tracker should run. For example,
   * statuses [delivered, picked_up] pass the whole list to initServiceLocation, while [delivered]
   * or an empty list stop the service when isserviceon is true. An unsuccessful response or a
   * failure changes nothing.
   */
  void startServiceLocationTracker() {
    apiService.getAllOrdersToTrack("created_at")
        .enqueue(new Callback<List<OrderWrapperVI.OrdersEntity>>() {
          @Override public void onResponse(Call<List<OrderWrapperVI.OrdersEntity>> call,
              Response<List<OrderWrapperVI.OrdersEntity>> response) {

            if (!response.isSuccessful()) return;

            List<OrderWrapperVI.OrdersEntity> orders = response.body();

            // A null body counts as zero orders.
            int size = orders == null ? 0 : orders.size();
            if (orders == null || size <= 0) {
              isServiceOn = app_Preferences.getBoolean("isserviceon", false);
              if (isServiceOn == true) {
                OrdersActivity.this.stopService(new Intent(OrdersActivity.this, ServiceLocation.class));
              }
              return;
            }

            for (int i = 0; i < size; i++) {
              OrderWrapperVI.OrdersEntity ordersEntity = orders.get(i);
              // The first matching order passes the full list, including orders that do not match,
              // and stops the loop.
              if (ordersEntity.isStatusEqual("reserved") || ordersEntity.isStatusEqual("picked_up")) {
                initServiceLocation(orders);
                return;
              }
            }

            isServiceOn = app_Preferences.getBoolean("isserviceon", false);
            if (isServiceOn == true) {
              OrdersActivity.this.stopService(new Intent(OrdersActivity.this, ServiceLocation.class));
            }
          }

          @Override public void onFailure(Call<List<OrderWrapperVI.OrdersEntity>> call, Throwable t) {

          }
        });
  }

  /**
   * The first time, starts the service, stores firsttime=false, isserviceon=true and time=0, and
   * fills a new orders map. Later, the service is started again only under the conditions below.
   * For example, a first run with 3 orders passes all 3 to updateOrderTracker.
   */
  public void initServiceLocation(List<OrderWrapperVI.OrdersEntity> orders) {

    if (isfirstTime) {
      startService(new Intent(this, ServiceLocation.class));
      SharedPreferences.Editor editor = app_Preferences.edit();
      editor.putBoolean("firsttime", false);
      // Each put is committed separately, so each value is written before the next one is set.
      editor.commit();
      editor.putBoolean("isserviceon", true);
      editor.commit();
      editor.putInt("time", 0);
      editor.commit();

      int size = orders.size();
      // A new map replaces any earlier one before these orders are passed in.
      ServiceLocation.orders = new HashMap<>();
      for (int i = 0; i < size; i++) {
        ServiceLocation.updateOrderTracker(orders.get(i));
      }
    }

    isServiceOn = app_Preferences.getBoolean("isserviceon", false);
    // On later runs the service is started again only when it is not running and preferences mark
    // it as on. These orders are added to the order map, so a group's orders are all kept.
    if (!ServiceLocation.isService && !isfirstTime && isServiceOn == true) {
      startService(new Intent(this, ServiceLocation.class));
      if (ServiceLocation.orders == null) ServiceLocation.orders = new HashMap<>();
      int size = orders.size();
      for (int i = 0; i < size; i++) {
        ServiceLocation.updateOrderTracker(orders.get(i));
      }
    }
    // Cleared after either branch, so later calls in this activity go only through the restart
    // check.
    isfirstTime = false;
  }

  /**
   * Sends a status change for one order to the tracking service. Statuses are compared in lower
   * case.
   */
  public void updateServiceTracker(OrderWrapperVI.OrdersEntity order) {
    // reserved and picked_up start tracking through a one-order list when the isService flag is
    // off, and otherwise pass the order on; other statuses are passed on only while the flag is
    // on. For example, "PICKED_UP" matches picked_up. After the first time, with isserviceon
    // false, initServiceLocation starts nothing and the order goes nowhere.
    switch (order.getStatus().toLowerCase()) {
      case "reserved":
      case "picked_up":
        if (!ServiceLocation.isService) {
          List<OrderWrapperVI.OrdersEntity> orders = new ArrayList<>();
          orders.add(order);
          initServiceLocation(orders);
        } else {
          ServiceLocation.updateOrderTracker(order);
        }
        break;
      default:
        if (ServiceLocation.isService) {
          ServiceLocation.updateOrderTracker(order);
        }
        break;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }
}
