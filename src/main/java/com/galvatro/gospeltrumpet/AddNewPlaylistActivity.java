/*
 * Lets the user name a new playlist and creates it on the server, closing the screen once the
 * server accepts it. The request carries the stored user's id, today's date as MM/dd/yyyy and the
 * typed name. Status "1" finishes the activity, and any other status shows the server's message.
 */
package com.galvatro.gospeltrumpet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvatro.object.PlaylistsData;
import com.galvatro.object.Profile;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AddNewPlaylistActivity extends AppCompatActivity {

    private ImageView backImageView;
    EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is picked from the stored "dark" flag and must precede setContentView to
        // affect the inflated layout.
        if (SharedPref.with(this).getBoolean("dark",false))
            setTheme(R.style.AppDarkTheme);
        else
            setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_add_new_playlist);

        backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etName = (EditText) findViewById(R.id.etName);

        Button btnAdd = (Button) findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected; the text is not trimmed, so a name made of
                // spaces passes.
                if (etName.getText().toString().isEmpty()) {
                    Toast.makeText(AddNewPlaylistActivity.this, "Please enter the playlist name", Toast.LENGTH_SHORT).show();
                } else {
                    final KProgressHUD progressHUD = KProgressHUD.create(AddNewPlaylistActivity.this);
                    progressHUD.show();

                    // The pattern gives a zero-padded month and day, then a four-digit year, in
                    // the device's default time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                    String currentDateandTime = sdf.format(new Date());

                    HashMap<String, String> data = new HashMap<>();
                    // A profile must already be saved, and its user_id ties the new playlist to
                    // this user.
                    data.put("user_id", SharedPref.with(AddNewPlaylistActivity.this).getObject("profileData", Profile.class).getUserData().user_id);
                    data.put("date_of_creation", currentDateandTime);
                    data.put("playlist_name", etName.getText().toString());

                    Call<PlaylistsData> call = RestClient.get().apiAddPlaylist(data);
                    call.enqueue(new Callback<PlaylistsData>() {
                        @Override
                        public void onResponse(Response<PlaylistsData> response, Retrofit retrofit) {
                            progressHUD.dismiss();
                            // With Retrofit, an unsuccessful or unparsed reply arrives here with a
                            // null body. The early return keeps getStatus() from being called on
                            // null.
                            if (response.body() == null) {
                                Toast.makeText(AddNewPlaylistActivity.this, "Error occured!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (response.body().getStatus().equals("1")) {
                                finish();
                            } else {
                                Toast.makeText(AddNewPlaylistActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // A network failure only removes the HUD and shows no message, so the
                            // screen stays open and the user can tap Add again.
                            progressHUD.dismiss();
                        }
                    });
                }

            }
        });

    }
}
