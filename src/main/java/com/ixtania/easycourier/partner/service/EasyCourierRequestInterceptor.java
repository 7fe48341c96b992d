/*
 * Adds a Bearer Authorization header built from the current user's access token to each request;
 * with no user or an empty token the request goes out unchanged.
 */
package com.ixtania.easycourier.partner.service;

import android.text.TextUtils;

import com.ixtania.easycourier.partner.EasyCourier;
import com.ixtania.easycourier.partner.models.User;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs each API request with the stored user's access token, read at request time.
 */
public class EasyCourierRequestInterceptor implements Interceptor {
    private final EasyCourier app;

    public EasyCourierRequestInterceptor(EasyCourier app) {
        this.app = app;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The user is read on every call, so a login or logout takes effect on the next request
        // without rebuilding the client.
        User user = app.getCurrentUser();
        if (user != null && !TextUtils.isEmpty(user.getAccess_token())) {
            request = request.newBuilder().header("Authorization", "Bearer " + user.getAccess_token()).build();
        }
        return chain.proceed(request);
    }
}
