package com.ixtania.easycourier.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtania.easycourier.partner.activities.LoginActivity;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.data.SharedPreferencesHelper;
import com.ixtania.easycourier.partner.fragments.LoginLocationPhoneFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J2-J10: login, sign-up and the steps after them, driven from the launcher. */
public class LoginJobsTest extends AppTestBase {

    @Test
    public void emailLoginRefusesEmptyAndWrongPasswordThenOpensOrdersAndIsRemembered() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btnEmail);
        click(login, R.id.btnLogin);
        assertEquals(app.getString(R.string.err_fill_data), ShadowToast.getTextOfLatestToast());
        type(login, R.id.etEmail, "aminah@courier.example");
        click(login, R.id.btnLogin);
        assertEquals(app.getString(R.string.err_fill_data), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null);

        type(login, R.id.etPassword, "wrong-one");
        click(login, R.id.btnLogin);
        waitUntil(() -> dialogText() != null && dialogText().equals(app.getString(R.string.err_invalid_email_or_password)));
        assertTrue(app.getUser_2() == null);

        type(login, R.id.etPassword, "secret123");
        click(login, R.id.btnLogin);
        follow(OrdersActivity.class);
        assertTrue(SharedPreferencesHelper.getSharedPreferencesString(app, "USER_KEY", "")
                .contains("aminah@courier.example"));
        launch(OrdersActivity.class);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog && d.isShowing() && ((MaterialDialog) d).getContentView() != null
                ? ((MaterialDialog) d).getContentView().getText().toString() : null;
    }

    private static Fragment current(LoginActivity login) {
        return login.getSupportFragmentManager().findFragmentById(R.id.login_fragment_placeholder);
    }
}
