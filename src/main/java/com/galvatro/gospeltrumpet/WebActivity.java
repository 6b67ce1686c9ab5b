/*
 * Applies the saved theme, sets back to finish, and loads RestClient's base URL plus the path from
 * page() into a WebView. A subclass changes the page by overriding page() alone; onCreate calls it
 * once.
 */
package com.galvatro.gospeltrumpet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;

/**
 * Shows a page of the site: the about page here, the terms page in TermsActivity.
 */
public class WebActivity extends AppCompatActivity {

    ImageView backImageView;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPref.with(this).getBoolean("dark", false)) {
            setTheme(R.style.AppDarkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_web);

        backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.webView);
        // page() runs during onCreate, so an override must not depend on state set after it.
        webView.loadUrl(RestClient.baseURL + page());
    }

    /**
     * Path appended to the base URL; it needs its leading "/", as "/about" and TermsActivity's
     * "/terms" have.
     */
    protected String page() {
        return "/about";
    }
}
