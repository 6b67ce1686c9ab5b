/*
 * Applies the saved dark or light theme before inflating the layout, then sets up two buttons:
 * back finishes the screen, and donate checks the amount and routes the user. Registration is read
 * from SharedPref on each tap, not once at start.
 */
package com.galvatro.gospeltrumpet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvatro.utils.SharedPref;

/**
 * Asks for a donation amount and opens EnterPaymentActivity with it as the "amount" extra; a user
 * with no account is sent to SignupActivity instead.
 */
public class DonateActivity extends AppCompatActivity {

    ImageView backImageView;
    EditText etAmount;
    TextView donateTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the inflated views use it.
        if (SharedPref.with(this).getBoolean("dark", false)) {
            setTheme(R.style.AppDarkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_donate);

        backImageView = (ImageView) findViewById(R.id.backImageView);
        etAmount = (EditText) findViewById(R.id.etAmount);
        donateTextView = (TextView) findViewById(R.id.donateTextView);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        donateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only blank input is rejected; the text is not parsed as a number, so any
                // non-blank string is passed on.
                if (etAmount.getText().toString().trim().isEmpty()) {
                    etAmount.setError("Please enter amount");
                    return;
                }
                // Registered users go on to payment; anyone else signs up first.
                if (!SharedPref.with(DonateActivity.this).isRegister()) {
                    // This screen stays open under SignupActivity, and no amount is passed along.
                    startActivity(new Intent(getApplicationContext(), SignupActivity.class));
                    return;
                }
                Intent i = new Intent(getApplicationContext(), EnterPaymentActivity.class);
                // Trimmed again so the extra matches what was checked: " 25 " is sent as "25".
                i.putExtra("amount", etAmount.getText().toString().trim());
                startActivity(i);
            }
        });
    }
}
