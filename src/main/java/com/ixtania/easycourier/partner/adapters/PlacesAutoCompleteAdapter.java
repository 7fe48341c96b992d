/*
 * Supplies address suggestions that are fetched over HTTP while the user types. performFiltering
 * runs on the filter's worker thread and makes a blocking request. publishResults then swaps
 * resultList on the UI thread, and getCount and getItem read that list rather than the base
 * adapter's own items.
 */
package com.ixtania.easycourier.partner.adapters;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import com.ixtania.easycourier.partner.service.GoogleMapsService;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Address suggestions for an AutoCompleteTextView, fetched from the Places autocomplete web API
 * while filtering (on the filter's worker thread).
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
    /**
     * Static, so every adapter instance shares one client and its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Replaced as a whole in publishResults, never edited in place; the superclass is given no
     * items at all.
     */
    private List<String> resultList = new ArrayList<>();

    public PlacesAutoCompleteAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int index) {
        return resultList.get(index);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint, as when the field is cleared, leaves count at 0, so
                // publishResults keeps the old list and only invalidates.
                if (constraint != null) {
                    List<String> list = autocomplete(constraint.toString());
                    results.values = list;
                    results.count = list.size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Zero results keep the previous suggestions in resultList; the view is only told
                // its data is invalid.
                if (results != null && results.count > 0) {
                    resultList = (List<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    private List<String> autocomplete(String input) {
        List<String> list = new ArrayList<>();
        try {
            // The maps.url system property can replace the host, which defaults to
            // GoogleMapsService.GOOGLE. The input is URL-encoded, so "Main St" is sent as
            // "Main+St".
            String url = System.getProperty("maps.url", GoogleMapsService.GOOGLE)
                    + "/maps/api/place/autocomplete/json?input=" + URLEncoder.encode(input, "UTF-8")
                    + "&key=YOUR_GOOGLE_MAPS_API_KEY";
            // try-with-resources closes the response and its body even when the JSON parsing below
            // throws.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // A body that is not JSON, or that has no "predictions" array, throws. The
                // exception is caught below, so the user simply gets no suggestions.
                JSONArray predictions = new JSONObject(response.body().string()).getJSONArray("predictions");
                for (int i = 0; i < predictions.length(); i++) {
                    list.add(predictions.getJSONObject(i).getString("description"));
                }
            }
        } catch (Exception e) {
            // If a prediction without "description" stops the loop, the entries added before it
            // are still returned.
            Log.e("PlacesAutoComplete", "Cannot load suggestions: " + e.getMessage());
        }
        return list;
    }
}
