/*
 * Shows the page at the webUrl argument in a WebView that forms the whole view of the fragment,
 * setting the screen title from the title argument and hiding the map, list and search icons when
 * hosted in OrdersActivity. The loading dialog opens before the load and closes in onPageFinished.
 */
package com.ixtania.easycourier.partner.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtania.easycourier.partner.activities.OrdersActivity;

public class BaseMenuWebFragment extends BaseFragment {
    private String url;
    private String title;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set with webUrl, or this throws; a missing title only leaves the
        // screen title unchanged.
        url = getArguments().getString("webUrl");
        title = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (activity instanceof OrdersActivity) {
            if(title != null) ((OrdersActivity) activity).setScreenTitle(title);
            ((OrdersActivity) activity).hideMapIcon();
            ((OrdersActivity) activity).hideListIcon();
            ((OrdersActivity) activity).hideSearchIcon();
        }

        WebView webView = new WebView(activity);
        activity.showLoadingDialog();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                activity.hideLoadingDialog();
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl(url);
        return  webView;
    }
}
