/*
 * Decides the entry path before any layout is shown. A registered user is sent to HomeActivity,
 * and this screen finishes and returns early, so no theme or layout is applied. Otherwise the
 * saved theme is set, and three buttons open the login, signup or home screens, leaving this
 * screen on the back stack.
 */
package com.galvatro.gospeltrumpet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.galvatro.utils.SharedPref;

/**
 * Welcome screen: log in, create an account or listen as a trial user. A stored profile goes
 * straight to HomeActivity.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPref.with(this).isRegister()) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
            // Returning stops the rest of onCreate from running on an activity that is already
            // finishing.
            return;
        }
        if (SharedPref.with(this).getBoolean("dark", false)) {
            setTheme(R.style.AppDarkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_main);

        TextView loginTextView = (TextView) findViewById(R.id.loginTextView);
        TextView signupTextView = (TextView) findViewById(R.id.signupTextView);
        TextView trialTextView = (TextView) findViewById(R.id.trialTextView);

        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            }
        });
        signupTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), SignupActivity.class));
            }
        });
        trialTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trial entry opens HomeActivity without a registered profile; this screen stays
                // behind it.
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            }
        });
    }
}
