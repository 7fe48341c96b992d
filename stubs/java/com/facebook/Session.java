// Stand-in for the Facebook SDK's Session (sign-in service, not served): opens a session for the
// device's account (system properties facebook.user.id / facebook.user.name) with a token made
// on the device, "fb-<userId>-<uuid>", grants asked read permissions and calls back on the main
// looper.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class NewPermissionsRequest {
        final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }
    }

    private static Session activeSession;

    final String userId = System.getProperty("facebook.user.id", "100000000000001");
    final String userName = System.getProperty("facebook.user.name", "Facebook User");
    private final String accessToken = "fb-" + userId + "-" + UUID.randomUUID();
    private final List<String> permissions = new ArrayList<>();
    private final StatusCallback callback;

    private Session(StatusCallback callback) {
        this.callback = callback;
        permissions.add("public_profile");
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        // Opens at once and ignores activity and allowLoginUI, where the Facebook SDK may first
        // show its login screen.
        activeSession = new Session(callback);
        activeSession.callBack(SessionState.OPENED);
        return activeSession;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public boolean isOpened() {
        // Always true in this stub, unlike the Facebook SDK, where the result follows the
        // session's current state.
        return true;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void requestNewReadPermissions(NewPermissionsRequest request) {
        permissions.addAll(request.permissions);
        callBack(SessionState.OPENED_TOKEN_UPDATED);
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void callBack(final SessionState state) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.call(Session.this, state, null);
            }
        });
    }
}
