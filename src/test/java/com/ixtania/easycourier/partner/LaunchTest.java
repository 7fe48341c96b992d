/*
 * Checks start-up from the launcher. A first start with no stored user detects the country and
 * loads the country list before the login screen. A stored user sends the splash screen on to
 * orders with its intent extras, and a restart must keep the token out of the log. The server's
 * mobile_version record decides whether the update dialog, found under the tag "tagUpdateVersion",
 * still offers to continue.
 */
package com.ixtania.easycourier.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonParser;
import com.ixtania.easycourier.partner.activities.LoginActivity;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.activities.SplashActivity;
import com.ixtania.easycourier.partner.fragments.UpdateVersionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** J1: the launcher detects the country, loads countries, checks the version and opens a screen. */
public class LaunchTest extends AppTestBase {

    @Test
    public void firstStartDetectsCountryAndOpensLogin() {
        launch(LoginActivity.class);
        // The default visit gives MY, and the server's country list holds four entries.
        assertEquals("MY", app.getCountryCode().getCountryCode());
        assertEquals(4, app.getCountries().size());
    }

    @Test
    public void storedUserGoesToOrdersWithPushExtras() {
        loginAs("aminah@courier.example", "secret123");
        // The orderId extra on the splash intent must be passed on in the intent that opens
        // orders.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new android.content.Intent().putExtra("orderId", "100001")).setup().get();
        OrdersActivity orders = follow(OrdersActivity.class);
        assertEquals("100001", orders.getIntent().getStringExtra("orderId"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartWithStoredUserLogsNoToken() {
        loginAs("aminah@courier.example", "secret123");
        String token = app.getCurrentUser().getAccess_token();
        ShadowLog.clear();
        // Calling onCreate again acts as a later start with the user already stored; the same
        // token must be restored.
        app.onCreate();
        assertEquals(token, app.getCurrentUser().getAccess_token());
        // Each log line is checked and passed as the failure message, so a failure shows the
        // offending line.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) assertFalse(line.msg, line.msg.contains(token));
    }

    @Test
    public void newerVersionOffersUpdateAndForcedOneLeavesOnlyUpdate() {
        // version_code 91 with force_update 0 counts as a newer optional version, so Continue
        // stays visible and leads on to login.
        SERVER.put("mobile_version", new JsonParser().parse("{\"version_code\":91,\"force_update\":0}"));
        View optional = updateDialog();
        assertEquals(View.VISIBLE, optional.findViewById(R.id.btnContinue).getVisibility());
        assertTrue(optional.findViewById(R.id.btnContinue).performClick());
        follow(LoginActivity.class);

        // The same version with force_update 1 hides Continue and leaves only Update.
        SERVER.put("mobile_version", new JsonParser().parse("{\"version_code\":91,\"force_update\":1}"));
        View forced = updateDialog();
        assertEquals(View.GONE, forced.findViewById(R.id.btnContinue).getVisibility());
        assertEquals(View.VISIBLE, forced.findViewById(R.id.btnUpdate).getVisibility());
    }

    private View updateDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog appears only after the version check returns, so the test waits for its tag
        // before reading its window's decor view.
        waitUntil(() -> splash.getSupportFragmentManager().findFragmentByTag("tagUpdateVersion") != null);
        UpdateVersionDialog dialog = (UpdateVersionDialog) splash.getSupportFragmentManager()
                .findFragmentByTag("tagUpdateVersion");
        return dialog.getDialog().getWindow().getDecorView();
    }
}
