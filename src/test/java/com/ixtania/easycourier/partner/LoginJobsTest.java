/*
 * Walks the login screen's flows in Robolectric: email login with its checks, Facebook login,
 * forgot password, sign-up, the location, phone, SMS code and picture steps of an unverified
 * partner, and the legal pages. Tests seed SERVER's JSON state and tap views by id. They then use
 * at to wait until the fragment in the login placeholder has the expected type, so each step also
 * checks that the flow moved on. Toasts, the latest dialog, started activities and activity
 * results are read through Robolectric shadows. StreetGeocoder replaces the platform geocoder in
 * the location test so a last-known GPS fix resolves to a fixed address.
 */
package com.ixtania.easycourier.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtania.easycourier.partner.activities.LoginActivity;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.data.SharedPreferencesHelper;
import com.ixtania.easycourier.partner.fragments.BaseMenuWebFragment;
import com.ixtania.easycourier.partner.fragments.LoginEmailFragment;
import com.ixtania.easycourier.partner.fragments.LoginForgotPasswordFragment;
import com.ixtania.easycourier.partner.fragments.LoginFragment;
import com.ixtania.easycourier.partner.fragments.LoginLocationPhoneFragment;
import com.ixtania.easycourier.partner.fragments.LoginPictureFragment;
import com.ixtania.easycourier.partner.fragments.LoginSignupFragment;
import com.ixtania.easycourier.partner.fragments.LoginTermsConditionsFragment;
import com.ixtania.easycourier.partner.fragments.LoginUserVerificationFragment;
import com.ixtania.easycourier.partner.fragments.LoginVerifyOtpFragment;
import com.ixtania.easycourier.partner.fragments.PhotoChooseDialogFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/** J2-J10: login, sign-up and the steps after them, driven from the launcher. */
public class LoginJobsTest extends AppTestBase {

    @Test
    public void emailLoginRefusesEmptyAndWrongPasswordThenOpensOrdersAndIsRemembered() {
        LoginActivity login = launch(LoginActivity.class);
        // Both an empty form and an email without a password give the fill-data toast, and no
        // dialog must appear.
        click(login, R.id.btnEmail);
        click(login, R.id.btnLogin);
        assertEquals(app.getString(R.string.err_fill_data), ShadowToast.getTextOfLatestToast());
        type(login, R.id.etEmail, "aminah@courier.example");
        click(login, R.id.btnLogin);
        assertEquals(app.getString(R.string.err_fill_data), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.etPassword, "wrong-one");
        click(login, R.id.btnLogin);
        // dialogText is called twice because it returns null until a MaterialDialog is showing;
        // the wait ends on the invalid-credentials message.
        waitUntil(() -> dialogText() != null && dialogText().equals(app.getString(R.string.err_invalid_email_or_password)));
        assertNull(app.getCurrentUser());

        type(login, R.id.etPassword, "secret123");
        click(login, R.id.btnLogin);
        follow(OrdersActivity.class);
        // The stored USER_KEY value must contain the email, showing that the user was persisted.
        assertTrue(SharedPreferencesHelper.getSharedPreferencesString(app, "USER_KEY", "")
                .contains("aminah@courier.example"));
        // Launching orders directly afterwards checks that the stored user is enough to open that
        // screen.
        launch(OrdersActivity.class);
    }

    @Test
    public void emailLoginWhoseProfileRequestFailsShowsAnErrorAndStaysOnTheForm() {
        JsonArray partners = SERVER.state().getAsJsonArray("partners");
        // The test relies on this extra address on the first partner record to make the profile
        // request fail after sign-in.
        partners.get(0).getAsJsonObject().addProperty("address", "12 Jalan Telawi");
        SERVER.put("partners", partners);
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btnEmail);
        type(login, R.id.etEmail, "aminah@courier.example");
        type(login, R.id.etPassword, "secret123");
        click(login, R.id.btnLogin);
        waitForToast(app.getString(R.string.err_generic));
        // After the generic error toast, the loading dialog must be gone and the email form still
        // shown.
        assertFalse(login.isShowingLoadingDialog());
        at(login, LoginEmailFragment.class);
    }

    @Test
    public void loginInAReleaseBuildLogsNoPasswordOrToken() {
        ShadowLog.clear();
        loginAs("aminah@courier.example", "secret123");
        String token = app.getCurrentUser().getAccess_token();
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            // No log line may contain the password or the issued token.
            assertFalse(line.msg, line.msg.contains("secret123") || line.msg.contains(token));
        }
    }

    @Test
    public void facebookLoginNewAccountAsksEmailAndPhoneKnownOneOpensOrders() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btnFacebook);
        // A Facebook id the server does not know leads to the location and phone step with the
        // email field visible.
        at(login, LoginLocationPhoneFragment.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.etEmail).getVisibility());
        type(login, R.id.etAddress, "20 Jalan Alor");
        type(login, R.id.etCity, "Kuala Lumpur");
        type(login, R.id.etPhone, "122223333");
        type(login, R.id.etEmail, "fb.user@courier.example");
        click(login, R.id.btnNext);
        at(login, LoginVerifyOtpFragment.class);
        JsonObject created = SERVER.partner("fb.user@courier.example");
        // The new record carries the Facebook id the login reported, and its phone is the prefix
        // +60 plus the typed digits: "+60" + "122223333".
        assertEquals("100000000000001", created.get("facebook_id").getAsString());
        assertEquals("+60122223333", created.get("phone_number").getAsString());

        // After the user is cleared, facebook.user.id is set to a known account's id so the second
        // Facebook login matches it; finally clears the property so later tests get the default id
        // again.
        app.setUser(null);
        System.setProperty("facebook.user.id", "10001");
        try {
            click(launch(LoginActivity.class), R.id.btnFacebook);
            follow(OrdersActivity.class);
        } finally {
            System.clearProperty("facebook.user.id");
        }
        assertEquals("Aminah", app.getCurrentUser().getFirst_name());
    }

    @Test
    public void forgotPasswordRefusesEmptyAndUnknownEmailThenSendsInstructions() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btnEmail);
        click(login, R.id.txtForgotPassword);
        at(login, LoginForgotPasswordFragment.class);
        click(login, R.id.btnSendEmail);
        assertEquals(app.getString(R.string.err_fill_data), ShadowToast.getTextOfLatestToast());
        type(login, R.id.etEmail, "nobody@courier.example");
        click(login, R.id.btnSendEmail);
        // The server's error text is shown unchanged, trailing newline included.
        waitForToast("Email not found\n");
        type(login, R.id.etEmail, "bao@courier.example");
        click(login, R.id.btnSendEmail);
        waitForToast(app.getString(R.string.info_email_instructions));
        // Exactly one password reset exists, so the empty and unknown emails created none.
        assertEquals(1, SERVER.state().getAsJsonArray("password_resets").size());
    }

    @Test
    public void signUpOpensTermsRefusesBadAndTakenEmailThenRegistersAndLeadsToLocationStep() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btnEmail);
        click(login, R.id.btnSignUp);
        click(login, R.id.txtTermsConditions);
        assertEquals("http://www.parcelapp.example/m/en/terms",
                shadowOf((WebView) at(login, LoginTermsConditionsFragment.class).getView()).getLastLoadedUrl());
        // Back returns from the terms page to the sign-up form, whose fields are filled next.
        login.onBackPressed();
        idle();
        at(login, LoginSignupFragment.class);
        type(login, R.id.etFullName, "Chen Wei");
        type(login, R.id.etEmail, "chen@courier");
        type(login, R.id.etPassword, "secret789");
        type(login, R.id.etVehicleType, "Van");
        type(login, R.id.etColor, "White");
        type(login, R.id.etPlateNumber, "JKL 9012");
        click(login, R.id.btnSignUp);
        // The email without a top-level domain is refused with the invalid-email toast.
        assertEquals(app.getString(R.string.err_invalid_email), ShadowToast.getTextOfLatestToast());
        type(login, R.id.etEmail, "bao@courier.example");
        click(login, R.id.btnSignUp);
        waitForToast("Email has already been taken\n");
        type(login, R.id.etEmail, "chen@courier.example");
        click(login, R.id.btnSignUp);
        waitForToast(app.getString(R.string.info_user_registered));
        // After registering, the flow returns to the email login form with the new email already
        // filled in.
        at(login, LoginEmailFragment.class);
        assertEquals("chen@courier.example", text(login, R.id.etEmail));
        assertEquals("Van", SERVER.partner("chen@courier.example").getAsJsonObject("vehicle").get("type").getAsString());

        type(login, R.id.etPassword, "secret789");
        click(login, R.id.btnLogin);
        at(login, LoginLocationPhoneFragment.class);
        // Logging in as the new partner leads to the location step; with no location available the
        // network-off toast is expected.
        waitForToast(app.getString(R.string.info_location_services_network_off));
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void unverifiedPartnerGivesLocationAndPhoneThenCodeThenPictureThenSeesOffice() throws Exception {
        JsonArray partners = SERVER.state().getAsJsonArray("partners");
        // Setting the second partner to pending sends its login through the verification steps;
        // the VN visit later decides which office is shown.
        partners.get(1).getAsJsonObject().addProperty("status", "pending");
        SERVER.put("partners", partners);
        SERVER.put("visit", new JsonParser().parse("{\"countryCode\":\"VN\",\"country\":\"Vietnam\"}"));
        // A last-known GPS fix is installed so the location step can fill the address from it
        // through StreetGeocoder.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(3.1579);
        fix.setLongitude(101.7116);
        fix.setTime(1000);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btnEmail);
        type(login, R.id.etEmail, "bao@courier.example");
        type(login, R.id.etPassword, "secret456");
        click(login, R.id.btnLogin);
        at(login, LoginLocationPhoneFragment.class);
        AutoCompleteTextView address = login.findViewById(R.id.etAddress);
        TextView city = login.findViewById(R.id.etCity);
        Spinner country = login.findViewById(R.id.etCountry);
        TextView prefix = login.findViewById(R.id.etCountryPhone);
        // The address field is filled only some time after the step opens, so the test waits for
        // the geocoded line.
        waitUntil(() -> "Jalan Ampang 1".equals(address.getText().toString()));
        assertEquals("Kuala Lumpur", city.getText().toString());
        // Four countries, as in the launcher test; choosing position 2 must change the phone
        // prefix to that country's code.
        assertEquals(4, country.getCount());
        country.setSelection(2);
        idle();
        assertEquals("+381", prefix.getText().toString());
        // City is cleared so the later check shows that picking a suggestion fills it again.
        city.setText("");

        address.requestFocus();
        address.setText("Jalan");
        // Typing asks for suggestions; the test waits for more than three before opening the
        // drop-down.
        waitUntil(() -> address.getAdapter().getCount() > 3);
        address.showDropDown();
        // Reflection reaches the widget's private popup so the test can click a row in its list.
        ListView suggestions = ((ListPopupWindow) ReflectionHelpers.getField(address, "mPopup")).getListView();
        idle();
        // Clicks the second suggestion, whose country sets the prefix back to +60 and which fills
        // the address and city.
        assertTrue(suggestions.performItemClick(suggestions.getChildAt(1), 1, 1));
        waitUntil(() -> "+60".equals(prefix.getText().toString()));
        assertEquals("1 Jalan Telawi 1, Bangsar Baru, 59100 Kuala Lumpur, Malaysia", address.getText().toString());
        assertEquals("Kuala Lumpur", city.getText().toString());
        type(login, R.id.etPhone, "");
        click(login, R.id.btnNext);
        // An empty phone is refused with the fill-data toast.
        assertEquals(app.getString(R.string.err_fill_data), ShadowToast.getTextOfLatestToast());
        type(login, R.id.etPhone, "123456780");
        click(login, R.id.btnNext);

        at(login, LoginVerifyOtpFragment.class);
        JsonObject bao = SERVER.partner("bao@courier.example");
        assertEquals("+60123456780", bao.get("phone_number").getAsString());
        // The stored latitude 3.1305 comes from the chosen suggestion, not from the GPS fix at
        // 3.1579, so the suggestion overrides the fix.
        assertEquals(3.1305, bao.getAsJsonObject("location").get("latitude").getAsDouble(), 1e-6);
        // The first SMS code is kept to serve as a wrong code after the resend.
        String first = SERVER.smsCodes("+60123456780").get(0);
        // Asking for a resend right away is refused with the please-wait toast.
        click(login, R.id.lblSmsNotReceived);
        assertEquals(app.getString(R.string.info_please_wait_for_timer), ShadowToast.getTextOfLatestToast());
        // Advancing the main looper by 62 seconds lets the wait run out, so the second request
        // sends a new code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        click(login, R.id.lblSmsNotReceived);
        waitUntil(() -> SERVER.smsCodes("+60123456780").size() == 2 && !login.isShowingLoadingDialog());
        String code = SERVER.smsCodes("+60123456780").get(1);
        // Types a code that cannot be the current one: the first code if it differs from the
        // resent one, otherwise the first code with an "x" in front.
        type(login, R.id.etSmsCode, code.equals(first) ? "x" + first : first);
        click(login, R.id.btnVerify);
        waitForToast("Verification code is invalid\n");
        waitUntil(() -> !login.isShowingLoadingDialog());
        type(login, R.id.etSmsCode, code);
        assertTrue(login.findViewById(R.id.btnVerify).performClick());
        // The tap with the right code shows a loading dialog; back must dismiss it while the flow
        // still moves on to the picture step.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        loading.onBackPressed();
        idle();
        assertFalse(loading.isShowing());

        LoginPictureFragment picture = at(login, LoginPictureFragment.class);
        click(login, R.id.btnBrowse);
        PhotoChooseDialogFragment chooser = (PhotoChooseDialogFragment) picture.getBaseFragmentManager().findFragmentByTag("tagPhotoChoose");
        RecyclerView items = ((MaterialDialog) chooser.getDialog()).getRecyclerView();
        // The dialog's list is measured and laid out by hand so that view holders exist for
        // findViewHolderForAdapterPosition.
        items.measure(0, 0);
        items.layout(0, 0, 400, 400);
        // Row 1 of the chooser must start a GET_CONTENT picker for a result, which receives the
        // file below.
        assertTrue(items.findViewHolderForAdapterPosition(1).itemView.performClick());
        ShadowActivity.IntentForResult pick = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(app.getCacheDir(), "me.png");
        // A 4000 x 3000 PNG is written to the cache and returned as the picker's result.
        ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(login).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Bitmap preview = ((BitmapDrawable) ((ImageView) login.findViewById(R.id.imgProfilePicture)).getDrawable()).getBitmap();
        int size = login.getResources().getDimensionPixelSize(R.dimen.profile_picture_size);
        // Each side of the preview must be less than twice the profile picture size, so the 4000 x
        // 3000 image was scaled down before display.
        assertTrue(preview.getWidth() < 2 * size && preview.getHeight() < 2 * size);
        waitUntil(() -> SERVER.partner("bao@courier.example").has("profile_picture"));
        // The upload reaches the server, and the stored original path ends with the picked file
        // name.
        assertTrue(SERVER.partner("bao@courier.example").getAsJsonObject("profile_picture").get("original").getAsString().endsWith("me.png"));

        click(login, R.id.btnFinishRegistration);
        at(login, LoginUserVerificationFragment.class);
        TextView office = login.findViewById(R.id.lblVerification_2);
        // Waits for the office text belonging to the VN visit set at the start.
        waitUntil(() -> office.getText().toString().contains("15 Le Thanh Ton, Ben Nghe"));
        click(login, R.id.btnOk);
        follow(OrdersActivity.class);
    }

    @Test
    public void legalLinksOpenThePagesInTheVisitorsLanguage() {
        LoginActivity login = launch(LoginActivity.class);
        int[] links = {R.id.txtTermsConditions, R.id.txtPrivacyPolicy, R.id.txtSoftwareLicense};
        String[] pages = {"terms", "privacy", "softwarelicence"};
        for (int i = 0; i < links.length; i++) {
            click(login, links[i]);
            Fragment page = current(login);
            assertTrue(page instanceof BaseMenuWebFragment);
            // Each link opens a BaseMenuWebFragment loading the English page for its slug; back
            // returns to LoginFragment before the next link.
            assertEquals("http://www.parcelapp.example/m/en/" + pages[i], shadowOf((WebView) page.getView()).getLastLoadedUrl());
            login.onBackPressed();
            idle();
            at(login, LoginFragment.class);
        }
        // With a Serbian visit, a fresh login screen loads the privacy page from the sr folder.
        SERVER.put("visit", new JsonParser().parse("{\"countryCode\":\"RS\",\"country\":\"Serbia\"}"));
        login = launch(LoginActivity.class);
        click(login, R.id.txtPrivacyPolicy);
        assertEquals("http://www.parcelapp.example/m/sr/privacy", shadowOf((WebView) current(login).getView()).getLastLoadedUrl());
    }

    /** The platform geocoder: every fix lies on Jalan Ampang 1, Kuala Lumpur. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * Ignores max and always returns one address with a fixed line, locality and country code
         * MY, carrying the coordinates it was asked for.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address found = new Address(Locale.US);
            found.setAddressLine(0, "Jalan Ampang 1");
            found.setLocality("Kuala Lumpur");
            found.setCountryCode("MY");
            found.setLatitude(latitude);
            found.setLongitude(longitude);
            return Collections.singletonList(found);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T at(LoginActivity login, Class<T> type) {
        // Waits until the fragment in the login placeholder is an instance of type, so the
        // unchecked cast returns it as that type.
        waitUntil(() -> type.isInstance(current(login)));
        return (T) current(login);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is a showing MaterialDialog with a content view,
        // and that view's text otherwise.
        return d instanceof MaterialDialog && d.isShowing() && ((MaterialDialog) d).getContentView() != null
                ? ((MaterialDialog) d).getContentView().getText().toString() : null;
    }

    private static Fragment current(LoginActivity login) {
        // The login screens replace one another in this placeholder, so it holds the current step.
        return login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_placeholder);
    }
}
