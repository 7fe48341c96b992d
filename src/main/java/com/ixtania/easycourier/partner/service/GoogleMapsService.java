package com.ixtania.easycourier.partner.service;

import android.os.AsyncTask;

import com.ixtania.easycourier.partner.utils.IAsyncCallback;

import org.json.JSONObject;

import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Geocodes an address with Google's web API: execute(url) fetches the url, its Google origin
 * replaced by the maps.url setting, + the URL-encoded address and hands the JSON, null when
 * nothing is found, or "GoogleError" on failure, to the callback.
 */
public class GoogleMapsService extends AsyncTask<String, Void, String> {
    public static final String GOOGLE = "https://maps.googleapis.com";
    /**
     * One client for all tasks, so connections and threads are reused across geocoding calls.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final IAsyncCallback<String> callback;
    private final String address;

    public GoogleMapsService(IAsyncCallback<String> callback, String address) {
        this.callback = callback;
        this.address = address;
    }

    @Override
    protected void onPreExecute() {
        callback.handlePreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // The origin is swapped before the address is appended, so an address containing the
            // Google origin is never rewritten.
            String url = params[0].replace(GOOGLE, System.getProperty("maps.url", GOOGLE))
                    + URLEncoder.encode(address, "UTF-8");
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-2xx answer gives GoogleError, the same as a network or JSON failure.
                if (!response.isSuccessful()) return "GoogleError";
                String body = response.body().string();
                // Only ZERO_RESULTS maps to null; any other status, errors included, comes back as
                // the raw body.
                return "ZERO_RESULTS".equals(new JSONObject(body).optString("status")) ? null : body;
            }
        } catch (Exception e) {
            return "GoogleError";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        callback.handlePostExecute(result);
    }
}
