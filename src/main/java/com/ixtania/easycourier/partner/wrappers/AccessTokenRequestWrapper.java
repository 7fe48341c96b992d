/*
 * Builds the body of an OAuth token request; each factory sets only the fields of its own grant
 * and leaves the others null.
 */
package com.ixtania.easycourier.partner.wrappers;

import com.ixtania.easycourier.partner.models.User;

/**
 * OAuth token request: a password grant, or an assertion grant with a Facebook token.
 */
public class AccessTokenRequestWrapper {
    private String grant_type;
    private String username;
    private String password;
    private String provider;
    private String assertion;

    public static AccessTokenRequestWrapper getTokenPassword(User user) {
        AccessTokenRequestWrapper wrapper = new AccessTokenRequestWrapper();
        wrapper.grant_type = "password";
        // The user's email serves as the OAuth username.
        wrapper.username = user.getEmail();
        wrapper.password = user.getPassword();
        return wrapper;
    }

    public static AccessTokenRequestWrapper getTokenFacebook(String fbAccessToken) {
        AccessTokenRequestWrapper wrapper = new AccessTokenRequestWrapper();
        wrapper.grant_type = "assertion";
        wrapper.provider = "facebook";
        // The Facebook access token itself goes in as the assertion.
        wrapper.assertion = fbAccessToken;
        return wrapper;
    }
}
