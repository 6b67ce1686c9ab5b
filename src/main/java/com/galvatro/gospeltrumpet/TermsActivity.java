package com.galvatro.gospeltrumpet;

/**
 * Shows the site's terms page.
 */
public class TermsActivity extends WebActivity {

    @Override
    protected String page() {
        return "/terms";
    }
}
