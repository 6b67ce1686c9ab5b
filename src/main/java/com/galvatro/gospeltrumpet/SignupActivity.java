/*
 * Collects name, email and password, checks them locally and registers the account with the web
 * service. The continue button validates every field, then sends a parameter map, including the
 * device's ANDROID_ID, through RestClient asynchronously. A response with status "1" stores the
 * returned Profile in SharedPref and opens the subscription screen. Any other status, an HTTP
 * error or a network failure shows a toast instead.
 */
package com.galvatro.gospeltrumpet;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvatro.object.Profile;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit.Response;
import retrofit.Retrofit;

public class SignupActivity extends AppCompatActivity {
    ImageView backImageView;
    TextView continueTextView;
    TextView etFirstname, etLastname, etEmail, etPassword, etRepassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPref.with(SignupActivity.this).getBoolean("dark", false)) {
            setTheme(R.style.AppDarkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_signup);

        backImageView = (ImageView) findViewById(R.id.backImageView);
        continueTextView = (TextView) findViewById(R.id.continueTextView);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The listener reads the input fields only when clicked, which is after onCreate has
        // assigned them at its end.
        continueTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every check runs even after one fails, so all empty fields and a password
                // mismatch are flagged together before the method returns.
                boolean isValid = true;

                if (etFirstname.getText().toString().isEmpty()) {
                    isValid = false;
                    etFirstname.setError("First name is required");
                }
                if (etLastname.getText().toString().isEmpty()) {
                    isValid = false;
                    etLastname.setError("Last name is required");
                }

                if (etEmail.getText().toString().isEmpty()) {
                    isValid = false;
                    etEmail.setError("Email is required");
                }

                if (etPassword.getText().toString().isEmpty()) {
                    isValid = false;
                    etPassword.setError("Password is required");
                }

                if (!etPassword.getText().toString().equals(etRepassword.getText().toString())) {
                    isValid = false;
                    etRepassword.setError("Password is not matched");
                }
                if (!isValid) return;

                // The overlay covers the screen while the request is pending, and both callbacks
                // dismiss it.
                final KProgressHUD progressHUD = KProgressHUD.create(SignupActivity.this);
                progressHUD.show();

                HashMap<String, String> parameters = new HashMap<>();

                parameters.put("email", etEmail.getText().toString().trim().toLowerCase());
                parameters.put("password", etPassword.getText().toString().trim());
                parameters.put("first_name", etFirstname.getText().toString().trim());
                parameters.put("last_name", etLastname.getText().toString().trim());

                // The device identifier is sent in the same request as the account details.
                parameters.put("device_id", Settings.Secure.getString(SignupActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));

                RestClient.get().apiRegister(parameters).enqueue(new retrofit.Callback<Profile>() {
                    @Override
                    public void onResponse(Response<Profile> response, Retrofit retrofit) {
                        progressHUD.dismiss();

                        // There are two levels of outcome: the HTTP call must succeed and the
                        // body's status must be "1". An HTTP success with any other status shows
                        // the server's message instead.
                        if (response.isSuccess()) {
                            if (response.body().getStatus().equalsIgnoreCase("1")) {
                                SharedPref.with(SignupActivity.this).save("profileData", response.body());

                                // FLAG_ACTIVITY_CLEAR_TOP only clears activities above an existing
                                // SubscriptionActivity in the task. This signup screen is not
                                // finished here, so back navigation can return to it.
                                Intent i = new Intent(getApplicationContext(), SubscriptionActivity.class);

                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                            } else {
                                Toast.makeText(SignupActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else

                        {
                            // For a non-success HTTP code, the text comes from the "message" field
                            // of the JSON error body. If the body cannot be parsed or has no such
                            // field, the exception is caught and the generic message appears.
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(SignupActivity.this, jObjError.getString("message"), Toast.LENGTH_SHORT).show();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(SignupActivity.this, "Sorry, that didn't work!", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Network and conversion failures end here with the generic message, the
                        // same text used when an error body cannot be read.
                        Toast.makeText(SignupActivity.this, "Sorry, that didn't work!", Toast.LENGTH_SHORT).show();
                        progressHUD.dismiss();

                    }
                });
            }
        });

        etFirstname = (TextView) findViewById(R.id.etFristname);
        etLastname = (TextView) findViewById(R.id.etLastname);
        etPassword = (TextView) findViewById(R.id.etPassword);
        etEmail = (TextView) findViewById(R.id.etEmail);
        etRepassword = (TextView) findViewById(R.id.etRepassword);
    }
}
