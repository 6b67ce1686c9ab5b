/*
 * Shows the site's home page in a WebView. The address is RestClient's base URL with "/" appended,
 * and it is loaded when the view is created.
 */
package com.galvatro.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galvatro.gospeltrumpet.R;
import com.galvatro.webservice.RestClient;

/**
 * Web tab: the site's home page.
 */
public class WebFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web, container, false);
        WebView webView = (WebView) rootView.findViewById(R.id.webView);
        // The trailing slash points at the site root.
        webView.loadUrl(RestClient.baseURL + "/");
        return rootView;
    }
}
