/*
 * Lets the user confirm a billing plan and passes it on to payment entry. The plan string starts
 * as "billed_yearly", and tapping the yearly row sets it again and greys the row. Continue opens
 * EnterPaymentActivity with the current plan in the "plan" extra.
 */
package com.galvatro.gospeltrumpet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvatro.utils.SharedPref;

public class SubscriptionActivity extends AppCompatActivity {
    ImageView backImageView;
    TextView continueTextView;
    LinearLayout llYearly;

    /**
     * Holds the plan sent to payment. Because it starts at "billed_yearly", Continue works even if
     * no row was tapped.
     */
    String plan = "billed_yearly";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(SharedPref.with(SubscriptionActivity.this).getBoolean("dark",false)){
            setTheme(R.style.AppDarkTheme);
        } else{
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_subscription);

        backImageView = (ImageView) findViewById(R.id.backImageView);
        continueTextView = (TextView) findViewById(R.id.continueTextView);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        llYearly = (LinearLayout) findViewById(R.id.llYearly);
        llYearly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                plan="billed_yearly";
                // The grey background marks the row as chosen, and nothing in this screen resets
                // it.
                llYearly.setBackgroundColor(Color.parseColor("#c9c9c9"));

            }
        });


        continueTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent iNumber = new Intent(getApplicationContext(), EnterPaymentActivity.class);
                // A new Intent is built on each click, so the extra always carries the plan value
                // at that moment.
                iNumber.putExtra("plan", plan);
                startActivity(iNumber);




            }
        });



    }
}
