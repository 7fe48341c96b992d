/*
 * Hosts the login flow. On creation it shows a LoginFragment in the login placeholder and wires
 * the custom toolbar, whose title and back icon can then be changed through the public setters.
 * loginFb opens a Facebook session; once the session is open and holds the email permission, it
 * fetches the current user and passes it to the caller's callback, and otherwise it requests that
 * permission. When app.isFb() is true, onActivityResult routes activity results to the active
 * Facebook session.
 */
package com.ixtania.easycourier.partner.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.fragments.LoginFragment;
import com.ixtania.easycourier.partner.utils.IFacebookFetchDataCallback;
import com.ixtania.easycourier.partner.utils.ToastUtils;

import java.util.Arrays;
import java.util.List;

public class LoginActivity extends BaseActivity {
    /**
     * These are the read permissions requested when an open session lacks email; loginFb checks
     * for the same "email" string.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("email");
    private Toolbar toolbar;

    private boolean firstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        if (firstTime) {
            firstTime = false;
            LoginFragment fragment = new LoginFragment();
            startFragment(fragment, "tagLogin");
        }

        setupActionBar();
    }

    private void showCommonError() {
        ToastUtils.showError("Something is wrong. Please try again!", getApplicationContext());
    }

    public void loginFb(final IFacebookFetchDataCallback fbCallback) {
        Session.openActiveSession(this, true, new Session.StatusCallback() {

            // callback when session changes state
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                // The exception is only logged and toasted; execution still falls through to the
                // session check below, so a session that is open anyway still proceeds.
                if (exception != null) {
                    if (exception.getMessage() != null) {
                        Log.e("Exception", exception.getMessage());
                    }
                    showCommonError();
                }

                // A session that is not yet open (for example still opening) does nothing here and
                // waits for a later state change.
                if (session.isOpened()) {
                    if (session.getPermissions().contains("email")) {
                        Request.newMeRequest(session, new Request.GraphUserCallback() {

                            @Override
                            public void onCompleted(GraphUser user, Response response) {
                                // The user is passed on as received, without this code inspecting
                                // response for an error.
                                fbCallback.handleFetchedData(user);

                            }
                        }).executeAsync();
                    } else {
                        // The request is tied to this activity so the permission dialog can run
                        // from it, asking for the PERMISSIONS list.
                        Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
                                LoginActivity.this, PERMISSIONS);
                        session.requestNewReadPermissions(newPermissionsRequest);
                    }
                }

            }
        });
    }

    @SuppressLint("InflateParams")
    private void setupActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoginActivity.this.onBackPressed();
            }
        });
        // Zeroing padding and content insets lets the custom toolbar layout span the full width
        // instead of starting after the default inset.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    /**
     * Both title setters and the back-icon toggles read the toolbar field, so they depend on
     * setupActionBar having run in onCreate.
     */
    public void setScreenTitle(String title) {
		((TextView) toolbar.findViewById(R.id.txtScreenTitle)).setText(title);
	}

    public void setScreenTitle(int resId) {
		((TextView) toolbar.findViewById(R.id.txtScreenTitle)).setText(resId);
	}

    public void hideBackIcon() {
        toolbar.findViewById(R.id.imgBack).setVisibility(View.GONE);
    }

    public void showBackIcon() {
        toolbar.findViewById(R.id.imgBack).setVisibility(View.VISIBLE);
    }

    /**
     * Delegates to the inherited three-argument startFragment, with this layout's login
     * placeholder as the container.
     */
    public void startFragment(Fragment fragment, String tag) {
        startFragment(fragment, tag, R.id.login_fragment_placeholder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook session has to receive the result of the login activity it started so it
        // can finish authorization; other results get the default handling.
        if (app.isFb()) {
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
