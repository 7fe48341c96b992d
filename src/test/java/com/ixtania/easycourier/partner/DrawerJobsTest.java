/*
 * Drives the side drawer of the orders screen in Robolectric and checks where each row leads. Web
 * pages get a URL built from the visitor's country, contact us opens a mail chooser addressed to a
 * country mailbox, settings sync the notification switch and the language to the test server, and
 * logout clears the session. Tests set the visit record on SERVER before logging in, then open
 * rows through drawer, which matches rows by their displayed title. They read the fragment in the
 * orders placeholder and check state through the shadowed main looper, started intents, shared
 * preferences, the server's JSON state and direct HTTP calls to its endpoints.
 */
package com.ixtania.easycourier.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixtania.easycourier.partner.activities.LoginActivity;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.data.SharedPreferencesHelper;
import com.ixtania.easycourier.partner.fragments.LanguageDialogFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** J24-J27: service pages, settings, contact us and logout from the drawer of the orders screen. */
public class DrawerJobsTest extends AppTestBase {
    /**
     * Base of every service page URL; the tests append a language folder and a page slug, so the
     * rates page for a Vietnamese visitor is SITE + "vn/rates".
     */
    private static final String SITE = "http://www.parcelservice.example/m/";

    @Test
    public void servicePagesLoadTheirUrlWithTitle() {
        // The visit stored on the server before login decides the country, and so the language
        // folder used in the page URLs.
        visitor("VN");
        OrdersActivity orders = loginAs("aminah@courier.example", "secret123");
        // pages and titles are parallel arrays: index i pairs a page slug with the drawer row
        // title that opens it, so both must keep the same length and order.
        String[] pages = {"rates", "partner_faq", "terms", "privacy", "softwarelicence", "good_conduct_rules", "about"};
        int[] titles = {R.string.rates, R.string.faq, R.string.terms_of_use, R.string.privacy_policy,
                R.string.software_license, R.string.good_conduct_rules, R.string.about_us};
        for (int i = 0; i < pages.length; i++) {
            drawer(orders, titles[i]);
            // For i = 0 the expected URL is SITE + "vn/" + "rates", and the same title string must
            // also appear in the screen header.
            assertEquals(SITE + "vn/" + pages[i], page(orders));
            assertEquals(orders.getString(titles[i]), screenTitle(orders));
        }
    }

    @Test
    public void pageAndSupportAddressFollowTheVisitorsCountry() {
        // Each case is {visitor country, page language, mailbox name}: a visit without a country
        // gives English pages and the generic mailbox, DE gives German pages, and RS gives Serbian
        // pages with its own mailbox.
        String[][] cases = {{null, "en", "support"}, {"DE", "de", "support"}, {"RS", "sr", "serbia"}};
        for (String[] c : cases) {
            visitor(c[0]);
            // Only the first case logs in; later cases relaunch the orders screen and rely on the
            // user stored by that first login.
            OrdersActivity orders = c[0] == null ? loginAs("aminah@courier.example", "secret123")
                    : launch(OrdersActivity.class);
            drawer(orders, R.string.faq);
            assertEquals(SITE + c[1] + "/partner_faq", page(orders));
            drawer(orders, R.string.contact_us);
            // The scheme-specific part of the mailto data is the address after the scheme,
            // compared here with the expected mailbox.
            assertEquals(c[2] + "@parcelservice.example", mailChooser().getData().getSchemeSpecificPart());
        }
    }

    @Test
    public void contactUsOpensMailChooserToCountrySupport() {
        OrdersActivity orders = loginAs("aminah@courier.example", "secret123");
        drawer(orders, R.string.contact_us);
        Intent mail = mailChooser();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // No visit is set in this test, so the mailbox follows the country of the default visit,
        // which LaunchTest expects to be MY.
        assertEquals("malaysia@parcelservice.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void settingsSaveNotificationsAndLanguage() {
        OrdersActivity orders = loginAs("aminah@courier.example", "secret123");
        drawer(orders, R.string.settings);
        View settings = current(orders).getView();
        Switch notify = (Switch) settings.findViewById(R.id.switch_notification);
        // The switch starts on for this account, and each click must change the value both on the
        // server record and in the cached current user.
        assertTrue(notify.isChecked());
        notify.performClick();
        // waitUntil polls because the change only reaches the server and the cached user some time
        // after the click.
        waitUntil(() -> !SERVER.partner("aminah@courier.example").get("notification").getAsBoolean());
        waitUntil(() -> !app.getCurrentUser().isNotification());
        // Turning the switch back on restores the server record before the language steps.
        notify.performClick();
        waitUntil(() -> SERVER.partner("aminah@courier.example").get("notification").getAsBoolean());

        // Index 1 in the language list is expected to switch to Serbian; the locale, the stored
        // LANGUAGE index, the settings label, the drawer texts and the server record must all
        // follow.
        pickLanguage(orders, 1);
        assertEquals("sr", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals(1, SharedPreferencesHelper.getSharedPreferencesInt(app, "LANGUAGE", -1));
        assertEquals("Српски", ((TextView) settings.findViewById(R.id.txtLanguage)).getText().toString());
        // Position 13 is the logout row, so its new text shows that the drawer was rebound in the
        // chosen language.
        assertEquals("Одјава", rowTitle(orders, 13));
        waitUntil(() -> "sr".equals(SERVER.partner("aminah@courier.example").get("language").getAsString()));

        // Index 0 returns to English; the header and the logout row are checked again to show the
        // screen was redrawn rather than left in Serbian.
        pickLanguage(orders, 0);
        assertEquals("en", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Settings", screenTitle(orders));
        assertEquals("Log out", rowTitle(orders, 13));
    }

    @Test
    public void logoutRevokesTokenClearsDataButLanguage() throws IOException {
        OrdersActivity orders = loginAs("aminah@courier.example", "secret123");
        // The push registration id is stored only some time after login, so the test waits for it
        // before reading it for the device lookup.
        waitUntil(() -> SharedPreferencesHelper.getSharedPreferencesString(app, "REG_DEVICE_ID", null) != null);
        String device = SharedPreferencesHelper.getSharedPreferencesString(app, "REG_DEVICE_ID", null);
        String token = app.getCurrentUser().getAccess_token();
        drawer(orders, R.string.settings);
        // Serbian is chosen before logout to show that the language preference survives logout
        // while the other stored values are removed.
        pickLanguage(orders, 1);
        drainStarted();
        drawer(orders, R.string.logout);
        follow(LoginActivity.class);
        // The orders screen must be finishing once the login screen has been started.
        assertTrue(orders.isFinishing());
        waitUntil(() -> app.getCurrentUser() == null);
        // The server's device entry for this registration id must still exist, since device throws
        // when none matches, but with enabled set to false.
        assertFalse(device(device).get("enabled").getAsBoolean());
        // A request made with the old access token must now be refused with 401.
        assertEquals(401, status(token));
        assertNull(SharedPreferencesHelper.getSharedPreferencesString(app, "USER_KEY", null));
        assertNull(SharedPreferencesHelper.getSharedPreferencesString(app, "REG_DEVICE_ID", null));
        // LANGUAGE still holds 1, the Serbian index chosen before logout.
        assertEquals(1, SharedPreferencesHelper.getSharedPreferencesInt(app, "LANGUAGE", -1));

        // With the device locale set to US English, launching the login screen must still apply
        // Serbian from the kept preference.
        RuntimeEnvironment.setQualifiers("en-rUS");
        launch(LoginActivity.class);
        assertEquals("sr", app.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void sessionRevokedElsewhereLogsOutOnNextCall() throws IOException {
        OrdersActivity orders = loginAs("aminah@courier.example", "secret123");
        drawer(orders, R.string.settings);
        // Revokes the current token directly on the server, outside the app, so the app only
        // learns of it on its next request.
        HttpURLConnection revoke = (HttpURLConnection) new URL(SERVER.url() + "/api/v3/oauth/revoke?token="
                + app.getCurrentUser().getAccess_token()).openConnection();
        revoke.setRequestMethod("POST");
        assertEquals(200, revoke.getResponseCode());
        drainStarted();
        ((Switch) current(orders).getView().findViewById(R.id.switch_notification)).performClick();
        // The notification click makes a request with the revoked token, which is expected to open
        // the login screen and clear the current user.
        follow(LoginActivity.class);
        waitUntil(() -> app.getCurrentUser() == null);
        // The server value is still true, so the toggle sent with the revoked token was not saved.
        assertTrue(SERVER.partner("aminah@courier.example").get("notification").getAsBoolean());
    }

    /**
     * Replaces the server's visit record; with a null country only the ip is set and the
     * countryCode property is absent.
     */
    private static void visitor(String country) {
        JsonObject visit = new JsonObject();
        if (country != null) visit.addProperty("countryCode", country);
        visit.addProperty("ip", "127.0.0.1");
        SERVER.put("visit", visit);
    }

    /** Opens the drawer if needed and clicks the row with the given title. */
    private static void drawer(OrdersActivity orders, int title) {
        // Opens the drawer only when it is closed, so two calls in a row do not click the menu
        // button on an already open drawer.
        if (!((android.support.v4.widget.DrawerLayout) orders.findViewById(R.id.drawer))
                .isDrawerOpen(orders.findViewById(R.id.leftDrawer))) click(orders, R.id.relSideMenu);
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.leftDrawer);
        // Matches rows by displayed text, so lookups follow the current language; position 0 is
        // never compared.
        for (int p = 1; p < list.getAdapter().getItemCount(); p++) {
            if (orders.getString(title).equals(rowTitle(orders, p))) {
                // performClick returns true only when the row has a click listener, so a row
                // without one fails here; idle then runs the work the click posted.
                assertTrue(list.findViewHolderForAdapterPosition(p).itemView.performClick());
                idle();
                return;
            }
        }
        // Reached only when no row from position 1 onward shows the title.
        throw new AssertionError("no drawer row " + orders.getString(title));
    }

    private static String rowTitle(OrdersActivity orders, int position) {
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.leftDrawer);
        // A RecyclerView has view holders only for rows on screen, so it scrolls first; the 20 ms
        // idle lets the layout bind the row before it is read.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.txtTitle)).getText().toString();
    }

    private static Fragment current(OrdersActivity orders) {
        // Screens opened from the drawer replace the fragment in this placeholder, so it holds the
        // screen chosen last.
        return orders.getSupportFragmentManager().findFragmentById(R.id.orders_fragment_placeholder);
    }

    private static String page(OrdersActivity orders) {
        // Works only while the current fragment's root view is a WebView; any other screen makes
        // the cast fail.
        return shadowOf((WebView) current(orders).getView()).getLastLoadedUrl();
    }

    private static String screenTitle(OrdersActivity orders) {
        return ((TextView) orders.findViewById(R.id.txtScreenTitle)).getText().toString();
    }

    private static void pickLanguage(OrdersActivity orders, int index) {
        Fragment settings = current(orders);
        // Tapping the language row shows LanguageDialogFragment in the settings fragment's child
        // fragment manager under the tag read below.
        assertTrue(settings.getView().findViewById(R.id.relLanguage).performClick());
        idle();
        LanguageDialogFragment dialog = (LanguageDialogFragment) settings.getChildFragmentManager()
                .findFragmentByTag("tagLanguage");
        ListView list = (ListView) dialog.getDialog().findViewById(R.id.listLanguages);
        // The item index decides the language; idle lets the change take effect before the caller
        // asserts.
        assertTrue(shadowOf(list).performItemClick(index));
        idle();
    }

    private Intent mailChooser() {
        Intent chooser;
        do {
            // Skips other started intents until a chooser turns up; if none is left the loop ends
            // on null and the return throws NullPointerException, failing the test.
            chooser = shadowOf(app).getNextStartedActivity();
        } while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        // The chooser wraps the actual mail intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static JsonObject device(String token) {
        // Linear scan of the server's devices array for the entry whose device_token equals the
        // registration id.
        for (com.google.gson.JsonElement d : SERVER.state().getAsJsonArray("devices"))
            if (token.equals(d.getAsJsonObject().get("device_token").getAsString())) return d.getAsJsonObject();
        throw new AssertionError("no device " + token);
    }

    private static int status(String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER.url() + "/api/v2/users/me").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        // getResponseCode sends the GET with the bearer token and returns the HTTP status, so a
        // revoked token shows up as 401.
        return c.getResponseCode();
    }
}
