/*
 * Settings screen shown inside the orders activity, for the app language and the notification
 * preference. onCreateView shows the name of the stored language and the current user's
 * notification flag, then sends every later switch change to the server. Tapping the language row
 * opens a dialog. The chosen entry sets the locale, is stored in shared preferences, is sent to
 * the server, and refreshes the labels and the activity. updateViews reapplies the language texts.
 */
package com.ixtania.easycourier.partner.fragments;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.data.SharedPreferencesHelper;
import com.ixtania.easycourier.partner.models.User;
import com.ixtania.easycourier.partner.service.UserNotification;
import com.ixtania.easycourier.partner.utils.ILanguageSelect;
import com.ixtania.easycourier.partner.wrappers.UserRequestWrapper;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * NavigationFragment that is used to show Settings tab.
 */
public class MenuSettingsFragment extends BaseFragment {

    @InjectView(R.id.lblLanguage)
    TextView lblLanguage;

    @InjectView(R.id.txtLanguage)
    TextView txtLanguage;

    @InjectView(R.id.switch_notification)
    Switch switchNotification;

    /**
     * Current state of the notification switch.
     */
    private boolean isOn;

    /**
     * Array of application languages.
     */
    String[] arrLanguages;

    /**
     * <p>
     * Prepares data for view.
     * </p>
     *
     * @param savedInstanceState instance of {@link Bundle}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.getResources().getStringArray(R.array.languages);

        ((OrdersActivity) activity).setScreenTitle(getString(R.string.settings));
        ((OrdersActivity) activity).hideMapIcon();
        ((OrdersActivity) activity).hideListIcon();
        ((OrdersActivity) activity).hideSearchIcon();
    }

    /**
     * <p>
     * Called when switch of notification state.
     * <br>
     * Sends the notification setting to the server.
     * </p>
     *
     * @param notificationOn new notification state
     */
    private void updateNotification(final boolean notificationOn) {

        // The loading dialog covers the round trip, and both callbacks hide it.
        activity.showLoadingDialog();
        UserNotification userNotification = new UserNotification();
        userNotification.setNotification(notificationOn);

        app.getApiService().updateMeDetails(userNotification).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                activity.hideLoadingDialog();
                if (getErrorRespone(response) == null) {
                    // The cached user changes only after the server accepts the change. After an
                    // error response or a failure, the cached flag keeps its old value and the
                    // switch is not moved back.
                    app.getCurrentUser().setNotification(notificationOn);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                showShortMessage(getString(R.string.cannot_connect_to_server));
                activity.hideLoadingDialog();
            }
        });


    }

    /**
     * ResumeView.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called when fragment is switched.
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return View for fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_settings, container, false); // inflater with fragment
        ButterKnife.inject(this, rootView);
        ((OrdersActivity) activity).setScreenTitle(R.string.settings);


        lblLanguage.setTypeface(app.getRobotoBold());
        txtLanguage.setTypeface(app.getRobotoRegular());

        // -1 is replaced by 1 before language is used as an index into the languages array below.
        if (language == -1) {
            language = 1;
        }
        // Set language text
        try {
            arrLanguages = activity.getResources().getStringArray(R.array.languages);
            lblLanguage.setText(activity.getResources().getString(R.string.language));
            txtLanguage.setText(arrLanguages[language]);
        } catch (ArrayIndexOutOfBoundsException error) {
            Log.e("Settings", "" + error.getMessage());
        }

        // set notification
        if (app.getCurrentUser() != null) {

            isOn = app.getCurrentUser().isNotification();
        }
        // The switch is set before the listener is attached, so loading the stored state does not
        // send an update to the server.
        switchNotification.setChecked(isOn);

        // add listener
        switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each toggle sends its own request at once, with no batching of rapid toggles.
                isOn = isChecked;
                updateNotification(isOn);
            }
        });

        return rootView;
    }

    /**
     * <p>
     * Called when click on language.
     * <br>
     * Updates info.
     * <br>
     * Changes locale to selected language.
     * </p>
     *
     */
    @OnClick(R.id.relLanguage)
    public void selectLanguage() {
        LanguageDialogFragment df = new LanguageDialogFragment();
        df.setCallback(new ILanguageSelect() {
            @Override
            public void handleLanguageSelected(int index) {
                Resources res = activity.getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                // Indexes 0 to 4 map to language codes, and any other index falls back to English.
                // The raw index is still stored and used for the label below.
                switch (index) {
                    case 0: // English
                        conf.locale = new Locale("en");
                        break;
                    case 1: // Serbian
                        conf.locale = new Locale("sr");
                        break;
                    case 2: // Vietnam
                        conf.locale = new Locale("vi");
                        break;
                    case 3: // China
                        conf.locale = new Locale("zh");
                        break;
                    case 4: // Malaysian
                        conf.locale = new Locale("ms");
                        break;
                    default:
                        conf.locale = new Locale("en");
                }
                // The raw index is saved under LANGUAGE, not the language code.
                SharedPreferencesHelper.putSharedPreferencesInt(activity, "LANGUAGE", index);
                // The locale must be applied before the strings below are reloaded, so the
                // languages array, title and label come back in the new language.
                res.updateConfiguration(conf, dm);


                UserRequestWrapper wrapper = new UserRequestWrapper();
                User user = new User();
                // The server gets the locale's language code; for example, index 2 sends "vi".
                user.setLanguage(conf.locale.getLanguage());
                wrapper.setUser(user);
                // No loading dialog is shown, and the labels below are updated without waiting for
                // the reply.
                app.getApiService().updateMeDetails(wrapper).enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        // Only on success is the cached user's language set, and the address is
                        // copied from the reply when it has a body.
                        if (getErrorRespone(response) == null) {
                            // update data
                            app.getCurrentUser().setLanguage(conf.locale.getLanguage());
                            if (response.body() != null)
                                app.getCurrentUser().setAddress(response.body().getAddress());
                        }
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        logRetrofitError(t);
                    }
                });

                // Update list of languages
                String[] arrLanguages = activity.getResources().getStringArray(R.array.languages);
                // The label uses the chosen index directly.
                txtLanguage.setText(arrLanguages[index]);


                ((OrdersActivity) activity).setScreenTitle(R.string.settings);
                lblLanguage.setText(R.string.language);

                ((OrdersActivity) activity).refreshLanguage();
            }
        });
        // The callback runs later, when the user picks an entry in the dialog.
        df.show(fragmentManager, "tagLanguage");
    }

    /**
     * <p>
     * Called when update change is needed.
     * <br>
     * Sets select language text.
     * </p>
     */
    @Override
    protected void updateViews() {
        super.updateViews();
        // A NullPointerException, for example when this runs before the views are bound, is
        // swallowed and the update is skipped.
        try {
            // Update language info
            arrLanguages = activity.getResources().getStringArray(R.array.languages);
            lblLanguage.setText(activity.getResources().getString(R.string.language));
            txtLanguage.setText(arrLanguages[language]);
        } catch (NullPointerException e) {
            // ignored
        }
    }
}
