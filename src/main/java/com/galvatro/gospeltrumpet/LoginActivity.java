/*
 * Runs a sign-in screen whose theme follows the stored "dark" flag. When both fields are
 * non-empty, it sends the trimmed, lowercased email, the trimmed password and the device's Android
 * ID to the login call, with a progress HUD shown until a callback fires. A status of "1" stores
 * the returned profile under "profileData" and opens HomeActivity. Any other outcome puts the
 * server's message, or a fixed failure text, in tvInfo. The other controls close the screen or
 * open password reset and sign-up.
 */
package com.galvatro.gospeltrumpet;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvatro.object.Profile;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class LoginActivity extends AppCompatActivity {

    private ImageView backImageView;
    private TextView loginTextView, forgotTextView, createAccountTextView;
    EditText etEmail, etPassword;
    private TextView tvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView, because the layout is inflated with
        // whatever theme is active at that point.
        setTheme(SharedPref.with(this).getBoolean("dark", false) ? R.style.AppDarkTheme : R.style.AppTheme);
        setContentView(R.layout.activity_login);


        backImageView = ( ImageView ) findViewById(R.id.backImageView);
        forgotTextView = ( TextView ) findViewById(R.id.forgotTextView);
        loginTextView = ( TextView ) findViewById(R.id.loginTextView);
        createAccountTextView = ( TextView ) findViewById(R.id.createAccountTextView);

        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        tvInfo = findViewById(R.id.tvInfo);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        forgotTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent startAct = new Intent(getApplicationContext(), ResetPasswordActivity.class);
                startActivity(startAct);
            }
        });

        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // validate checks only the raw text, so a field of spaces passes here and is then
                // sent as an empty string after trimming.
                if (validate()) {

                    // A new HUD is made on each valid click, and both callbacks dismiss it.
                    final KProgressHUD progressHUD = KProgressHUD.create(LoginActivity.this);
                    progressHUD.show();

                    String deviceId = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);

                    HashMap<String, String> loginMap = new HashMap<>();
                    loginMap.put("email", etEmail.getText().toString().trim().toLowerCase());
                    loginMap.put("password", etPassword.getText().toString().trim());
                    // The per-device ANDROID_ID goes with every login request as "device_id".
                    loginMap.put("device_id", deviceId);

                    RestClient.get().apiLogin(loginMap).enqueue(new Callback<Profile>() {
                        @Override
                        public void onResponse(Response<Profile> response, Retrofit retrofit) {
                            progressHUD.dismiss();
                            // isSuccess covers HTTP 2xx replies. Even then the body carries its
                            // own status, and only "1" (compared ignoring case) counts as a
                            // successful login.
                            if (response.isSuccess()) {
                                if (response.body().getStatus().equalsIgnoreCase("1")) {
                                    SharedPref.with(LoginActivity.this)
                                            .save("profileData", response.body());

                                    Intent startAct = new Intent(getApplicationContext(), HomeActivity.class);
                                    // CLEAR_TOP means that if HomeActivity is already in the task,
                                    // the activities above it are removed and that instance is
                                    // brought forward.
                                    startAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(startAct);
                                } else {
                                    tvInfo.setText(response.body().getMessage());
                                }
                            } else {
                                // For a non-2xx reply, the error body is read as JSON with a
                                // "message" key. If it is not JSON or lacks that key, the
                                // fixed failure message is shown.
                                JSONObject jObjError = null;
                                try {
                                    jObjError = new JSONObject(response.errorBody().string());
                                    tvInfo.setText(jObjError.getString("message"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    tvInfo.setText("Sorry, that didn't work!");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // Runs when no HTTP response is obtained, for example on a network
                            // error.
                            tvInfo.setText("Sorry, that didn't work!");
                            progressHUD.dismiss();
                        }
                    });
                }
            }
        });

        createAccountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent startAct = new Intent(getApplicationContext(), SignupActivity.class);
                startActivity(startAct);
            }
        });
    }

    /**
     * Returns true only when both raw fields are non-empty. A false result shows nothing to the
     * user; the click simply does not start a request.
     */
    private boolean validate() {
        String username = etEmail.getText().toString();
        String password = etPassword.getText().toString();

        if (username.isEmpty()) {
            return false;
        } else if (password.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }
}
