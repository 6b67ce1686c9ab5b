/*
 * Settings screen that stores user preferences in SharedPref and links to related screens. The
 * account subscription and manage downloads rows, with their spacers, appear only for registered
 * users, while the donate and about rows are always wired. The Wi-Fi, data and theme switches each
 * write their boolean straight to SharedPref under "wifi", "data" and "dark". The saved "dark"
 * flag picks the theme on every launch, and the theme switch recreates the screen when the active
 * theme no longer matches it.
 */
package com.galvatro.gospeltrumpet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.galvatro.utils.SharedPref;

public class SettingsActivity extends AppCompatActivity {

    private LinearLayout accountSubscriptionLayout;
    private LinearLayout manageDownloadsLayout;
    private LinearLayout llDonate;

    private LinearLayout spacer1;
    private LinearLayout spacer2;


    private ImageView closeImageView;
    Switch swWifi, swData, swTheme;

    private LinearLayout llAbout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen from the stored flag before the layout is inflated, the same check
        // the other screens make.
        if (SharedPref.with(SettingsActivity.this).getBoolean("dark",false)) {
            this.setTheme(R.style.AppDarkTheme);
        }
        else {
            this.setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_settings);
        closeImageView = (ImageView) findViewById(R.id.closeImageView);

        accountSubscriptionLayout = (LinearLayout) findViewById(R.id.accountSubscriptionLayout);
        manageDownloadsLayout = (LinearLayout) findViewById(R.id.manageDownloadsLayout);


        spacer1 = (LinearLayout) findViewById(R.id.spacer1);
        spacer2 = (LinearLayout) findViewById(R.id.spacer2);

        llDonate = (LinearLayout) findViewById(R.id.llDonate);

        // A single registration check toggles all four views together, so the spacers never show
        // without the rows they separate.
        if (SharedPref.with(SettingsActivity.this).isRegister()) {
            accountSubscriptionLayout.setVisibility(View.VISIBLE);
            manageDownloadsLayout.setVisibility(View.VISIBLE);
            spacer1.setVisibility(View.VISIBLE);
            spacer2.setVisibility(View.VISIBLE);
        } else {
            accountSubscriptionLayout.setVisibility(View.GONE);
            manageDownloadsLayout.setVisibility(View.GONE);
            spacer1.setVisibility(View.GONE);
            spacer2.setVisibility(View.GONE);
        }

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        accountSubscriptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), AccountSettingsActivity.class);
                startActivity(i);

            }
        });
        manageDownloadsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), ManageDownloadsActivity.class);
                startActivity(i);
            }
        });

        llDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingsActivity.this,  DonateActivity.class);
                startActivity(i);
            }
        });



        swWifi = (Switch) findViewById(R.id.swWifi);
        // The listener is attached before setChecked restores the saved value. Whenever restoring
        // changes the switch state, the listener fires and simply saves the value it was just read
        // from.
        swWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPref.with(SettingsActivity.this).save("wifi",b);
            }
        });


        swWifi.setChecked(SharedPref.with(SettingsActivity.this).getBoolean("wifi",false));

        swData = (Switch) findViewById(R.id.swData);
        swData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPref.with(SettingsActivity.this).save("data",b);
            }
        });


        swData.setChecked(SharedPref.with(SettingsActivity.this).getBoolean("data",false));

        swTheme = (Switch) findViewById(R.id.swTheme);


        llAbout = (LinearLayout) findViewById(R.id.llAbout);
        llAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, WebActivity.class);
                startActivity(intent);
            }
        });


        // Restart the screen when the active theme no longer matches the chosen one
        swTheme.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The flag is saved first because the relaunched instance reads it in onCreate to
            // choose its theme.
            SharedPref.with(SettingsActivity.this).save("dark", isChecked);

            TypedValue typedValue = new TypedValue();
            // The active theme is identified by its themename attribute. The screen restarts only
            // when that is "MainTheme" with the switch on, or "DarkTheme" with it off, so choosing
            // the theme already in use does nothing.
            this.getTheme().resolveAttribute(R.attr.themename, typedValue, true);
            if ((typedValue.string.equals("MainTheme") && isChecked) ||
                    (typedValue.string.equals("DarkTheme") && !isChecked)) {
                // Starting a new instance and finishing this one makes the new onCreate apply the
                // theme from the just-saved flag.
                Intent i = new Intent(SettingsActivity.this, SettingsActivity.class);
                startActivity(i);
                finish();
            }


        });


        // Restoring the switch last may run the listener above. That listener re-saves the same
        // value, and a restart follows only if the active theme's themename disagrees with it.
        swTheme.setChecked(SharedPref.with(SettingsActivity.this).getBoolean("dark",false));
    }

    @Override
    protected void onResume() {
        // Nothing is refreshed on resume, so the registration-dependent rows keep the visibility
        // set in onCreate even after returning from another screen.
        super.onResume();
    }
}
