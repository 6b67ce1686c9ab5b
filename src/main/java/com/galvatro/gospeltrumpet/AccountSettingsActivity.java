/*
 * Shows the signed-in account's email and offers three actions: change password, subscribe or
 * cancel a subscription, and log out. The profile stored under "profileData" drives the screen.
 * Its email fills the view, its user_id and subscription_id go into the cancel and logout
 * requests, and a successful cancel writes it back with is_canceled set. The trial flag from
 * SharedPref picks both the subscription row's label and what tapping it does. Server replies
 * change local state only when the body carries status "1".
 */
package com.galvatro.gospeltrumpet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvatro.object.Profile;
import com.galvatro.object.SubscriptionResponse;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AccountSettingsActivity extends AppCompatActivity {

    LinearLayout llChangepwd, llSubscription, llLogout;
    private ImageView backImageView;
    TextView tvEmail, tvSubscrpition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView so the inflated views take it. An unset
        // "dark" flag defaults to false, which gives the light theme.
        if (SharedPref.with(this).getBoolean("dark",false))
            setTheme(R.style.AppDarkTheme);
        else
            setTheme(R.style.AppTheme);

        setContentView(R.layout.activity_account_settings);

        backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvEmail = (TextView) findViewById(R.id.tvEmail);
        // The screen expects a profile already saved under "profileData", and its email is read
        // straight through getUserData().
        Profile profile = SharedPref.with(this).getObject("profileData", Profile.class);
        tvEmail.setText(profile.getUserData().getEmail());

        tvSubscrpition = (TextView) findViewById(R.id.tvSubscription);
        // The label is chosen once, at creation: a trial user sees "Subscribe" and anyone else
        // sees "Cancel Subscription".
        if (SharedPref.with(this).isTrial()) {
            tvSubscrpition.setText("Subscribe");
        } else {
            tvSubscrpition.setText("Cancel Subscription");
        }

        llChangepwd = (LinearLayout)findViewById(R.id.llChangepwd);
        llChangepwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent changepwdIntent = new Intent(AccountSettingsActivity.this, ChangepwdActivity.class);
                startActivity(changepwdIntent);
            }
        });

        llSubscription = (LinearLayout)findViewById(R.id.llSubscription);
        llSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trial flag is read again at tap time rather than taken from the label, so a
                // trial user goes to SubscriptionActivity and every other user takes the cancel
                // path.
                if (SharedPref.with(AccountSettingsActivity.this).isTrial()) {
                    Intent subscrpitionIntent = new Intent(AccountSettingsActivity.this, SubscriptionActivity.class);
                    startActivity(subscrpitionIntent);
                } else {
                    // The profile is re-read here so the is_canceled check sees the copy saved by
                    // an earlier successful cancel on this screen.
                    final Profile profile = SharedPref.with(AccountSettingsActivity.this).getObject("profileData", Profile.class);
                    // Only the exact string "1" counts as cancelled. Null or any other value falls
                    // through to sending the cancel request, and the toast shows
                    // subscription_date_to as stored.
                    if (profile.getUserData().is_canceled != null && profile.getUserData().is_canceled.equals("1")) {
                        Toast.makeText(AccountSettingsActivity.this, "You already cancelled your subscription. Your expiration date is " + profile.getUserData().subscription_date_to, Toast.LENGTH_SHORT).show();
                    } else {
                        final KProgressHUD progressHUD = KProgressHUD.create(AccountSettingsActivity.this);
                        progressHUD.show();

                        HashMap<String, String> data = new HashMap<>();
                        data.put("user_id", profile.getUserData().user_id);
                        data.put("subscription_id", profile.getUserData().subscription_id);

                        Call<SubscriptionResponse> call = RestClient.get().apiCancelSubscription(data);
                        call.enqueue(new Callback<SubscriptionResponse>() {
                            @Override
                            public void onResponse(Response<SubscriptionResponse> response, Retrofit retrofit) {
                                progressHUD.dismiss();
                                // A missing body or any status other than "1" is reported as an
                                // error. On success the local profile is marked cancelled and
                                // saved, so a second tap shows the already-cancelled toast instead
                                // of calling the server again.
                                if (response.body() != null && response.body().status.equals("1")) {
                                    profile.getUserData().is_canceled = "1";
                                    SharedPref.with(AccountSettingsActivity.this).save("profileData", profile);
                                } else {
                                    Toast.makeText(AccountSettingsActivity.this, "Error occured!", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                progressHUD.dismiss();
                                Toast.makeText(AccountSettingsActivity.this, "Error occured!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });

        llLogout = (LinearLayout)findViewById(R.id.llLogout);
        llLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //finish all previous activities
                final Profile profile = SharedPref.with(AccountSettingsActivity.this).getObject("profileData", Profile.class);
                // Logout sends only the user_id, and no progress HUD is shown for this request.
                HashMap<String, String> data = new HashMap<>();
                data.put("user_id", profile.getUserData().user_id);
                Call<Profile> call = RestClient.get().apiLogout(data);
                call.enqueue(new Callback<Profile>() {
                    @Override
                    public void onResponse(Response<Profile> response, Retrofit retrofit) {
                        // Local data is wiped only after the server answers with status "1". On an
                        // error reply or a failure, the user stays signed in and on this screen.
                        if (response.body() != null && response.body().getStatus().equals("1")) {
                            SharedPref.with(AccountSettingsActivity.this).removeAll();
                            Intent tologgedin = new Intent(getApplicationContext(),MainActivity.class);
                            // If MainActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP
                            // closes the activities above it. finish() then closes this screen
                            // too.
                            tologgedin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(tologgedin);
                            finish();
                        } else {
                            Toast.makeText(AccountSettingsActivity.this, "Error occured!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Toast.makeText(AccountSettingsActivity.this, "Error occured!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
