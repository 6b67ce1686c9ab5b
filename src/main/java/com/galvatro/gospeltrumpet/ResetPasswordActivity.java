/*
 * After the theme and views are set up, the send tap checks that the email is not blank, shows a
 * progress HUD and queues the forgot-password request. The callback always dismisses the HUD first
 * and then shows one toast. On success the toast shows the body's message; on an error status it
 * shows the "message" field of the JSON error body. A generic apology shows when that body cannot
 * be read or parsed, or when the request fails outright. The screen stays open in every case.
 */
package com.galvatro.gospeltrumpet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvatro.object.Profile;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Sends the email to apiForgotpassword and shows the server's message.
 */
public class ResetPasswordActivity extends AppCompatActivity {

    ImageView backImageView;
    EditText etEmail;
    TextView sendTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPref.with(this).getBoolean("dark", false)) {
            setTheme(R.style.AppDarkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_reset_password);

        backImageView = (ImageView) findViewById(R.id.backImageView);
        etEmail = (EditText) findViewById(R.id.etEmail);
        sendTextView = (TextView) findViewById(R.id.sendTextView);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etEmail.getText().toString().trim().isEmpty()) {
                    etEmail.setError("Email is required");
                    return;
                }
                final KProgressHUD progressHUD = KProgressHUD.create(ResetPasswordActivity.this);
                progressHUD.show();

                HashMap<String, String> params = new HashMap<>();
                params.put("email", etEmail.getText().toString().trim().toLowerCase());

                RestClient.get().apiForgotpassword(params).enqueue(new Callback<Profile>() {
                    @Override
                    public void onResponse(Response<Profile> response, Retrofit retrofit) {
                        // Dismissed before any branch so the HUD never outlives the response.
                        progressHUD.dismiss();
                        // isSuccess covers 2xx statuses; other statuses carry their reason in
                        // errorBody instead of body.
                        if (response.isSuccess()) {
                            Toast.makeText(ResetPasswordActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // The error body is read as text and parsed as JSON; a non-JSON
                                // body or a missing "message" key throws and lands in the catch.
                                JSONObject obj = new JSONObject(response.errorBody().string());
                                Toast.makeText(ResetPasswordActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(ResetPasswordActivity.this, "Sorry, that didn't work!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        progressHUD.dismiss();
                        // Network and conversion failures end here, with the same message as an
                        // unreadable error body.
                        Toast.makeText(ResetPasswordActivity.this, "Sorry, that didn't work!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
