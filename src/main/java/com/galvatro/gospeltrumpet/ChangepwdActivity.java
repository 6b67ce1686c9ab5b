/*
 * Lets a signed-in user change their password. The current password, the new password and its
 * confirmation are checked on the form first. If they pass, the current and new passwords are sent
 * to the server along with the user id taken from the saved profile. The server's reply message is
 * shown as a toast, and the screen stays open afterwards. Tapping the back image closes the
 * screen.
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
import com.galvatro.object.SubscriptionResponse;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ChangepwdActivity extends AppCompatActivity {
    /**
     * These three fields hold the new password, the confirmation of it and the current password,
     * in that order.
     */
    EditText etPassword, etPassword2, etCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPref.with(this).getBoolean("dark", false)) {
            setTheme(R.style.AppDarkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_changepwd);
        ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etPassword = (EditText) findViewById(R.id.etPassword);
        etPassword2 = (EditText) findViewById(R.id.etPassword2);
        etCurrent = (EditText) findViewById(R.id.etCurrent);
        TextView btnChange = (TextView)findViewById(R.id.btnChange);
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three checks run even after one fails, so every bad field shows its own
                // error at once. For example, an empty current password and a mismatched
                // confirmation are flagged together.
                boolean isValide = true;
                if (etCurrent.getText().toString().isEmpty()) {
                    etCurrent.setError("Please enter current password");
                    isValide = false;
                }
                if (etPassword.getText().toString().isEmpty()) {
                    etPassword.setError("Please enter new password");
                    isValide = false;
                }
                // This compares the new password with its confirmation. When both are empty they
                // match, and the empty check above catches that case.
                if (!etPassword.getText().toString().equals(etPassword2.getText().toString())) {
                    etPassword2.setError("Password is not matched");
                    isValide = false;
                }
                if (isValide) {
                    final KProgressHUD progressHUD = KProgressHUD.create(ChangepwdActivity.this);
                    progressHUD.show();
                    // The user id comes from the profile saved under "profileData", so a profile
                    // must be saved before this button is used.
                    Profile profile = SharedPref.with(ChangepwdActivity.this).getObject("profileData", Profile.class);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("user_id", profile.getUserData().user_id);
                    // The current password is sent as "password" and the new one as
                    // "new_password".
                    params.put("password", etCurrent.getText().toString());
                    params.put("new_password", etPassword.getText().toString());

                    Call<SubscriptionResponse> call = RestClient.get().apiChangePassword(params);
                    call.enqueue(new Callback<SubscriptionResponse>() {
                        @Override
                        public void onResponse(Response<SubscriptionResponse> response, Retrofit retrofit) {
                            progressHUD.dismiss();
                            // A reply with no body shows the generic error, since there is no
                            // server message to show.
                            if (response.body() == null) {
                                Toast.makeText(ChangepwdActivity.this, "Error occured!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Whatever the status, the server's message is shown, and the screen
                            // stays open in both cases.
                            if (response.body().status.equals("1")) {
                                Toast.makeText(ChangepwdActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                            }
                            else {
                                Toast.makeText(ChangepwdActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                            };
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // Only a transport failure reaches here. A server-side rejection or
                            // error reply arrives through onResponse.
                            progressHUD.dismiss();
                            Toast.makeText(ChangepwdActivity.this, "Error occured!", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        });
    }
}
