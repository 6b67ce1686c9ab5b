/*
 * Shows one member's profile, passed in the launching intent under "data", and lists that member's
 * sermons fetched from the server. onCreate applies the stored theme, fills the header from the
 * member's image, name and description, then starts loadSermons. loadSermons sends the member id
 * as "artist_id" and keeps a progress HUD up until the call ends. When a body arrives it builds
 * the adapter and shows the track count, and it swaps the list for the coming-soon views when the
 * list is empty.
 */
package com.galvatro.gospeltrumpet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvatro.adapter.FilteredAdapter;
import com.galvatro.object.AllSermon;
import com.galvatro.object.MembersData;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class FilteredPreachingActivity1 extends AppCompatActivity {

    /**
     * Assigned in onCreate before loadSermons runs, so the async callback can attach its adapter
     * and layout manager.
     */
    RecyclerView recyclerView;
    FilteredAdapter adapter;
    TextView tvCreation,tvName,tvTitle,coming_soon,coming_soon_txt;
    ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView, because the views inflated afterwards
        // take their styling from it; the "dark" preference defaults to false, which gives the
        // light theme.
        if (SharedPref.with(this).getBoolean("dark", false)) {
            setTheme(R.style.AppDarkTheme);
        }else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_filtered_preaching1);

        findViewById(R.id.backImageView).setOnClickListener(v -> finish());

        tvName = findViewById(R.id.tvName);
        tvTitle = findViewById(R.id.tvTitle);
        tvCreation = findViewById(R.id.tvCreation);
        coming_soon = findViewById(R.id.coming_soon);
        coming_soon_txt = findViewById(R.id.coming_soon_txt);
        img = findViewById(R.id.img);
        // Expects a serializable member under the "data" extra; its image, name and description
        // fill the header.
        MembersData.MemberData data = (MembersData.MemberData) getIntent().getSerializableExtra("data");

        Glide.with(this).load(data.image).into(img);
        tvName.setText(data.name);
        tvTitle.setText(data.description);

        recyclerView = findViewById(R.id.recyclerView);
        loadSermons();

    }

    private void loadSermons() {
        final KProgressHUD hud = KProgressHUD.create(this);
        hud.show();

        HashMap<String,String> params = new HashMap<>();
        // Reads the same intent extra again; its id becomes the "artist_id" filter sent with the
        // request.
        MembersData.MemberData member = (MembersData.MemberData) getIntent().getSerializableExtra("data");
        params.put("artist_id",member.id);
        Call<AllSermon> call = RestClient.get().apiAllSermons(params);
        call.enqueue(new Callback<AllSermon>() {
            @Override
            public void onResponse(Response<AllSermon> response, Retrofit retrofit) {
                // The HUD is dismissed before the null check so it also closes on the early
                // return; a null body leaves the list empty and no count shown.
                hud.dismiss();
                if (response.body() == null)
                    return;
                adapter = new FilteredAdapter(FilteredPreachingActivity1.this,response.body().getData());
                recyclerView.setLayoutManager(new LinearLayoutManager(FilteredPreachingActivity1.this));
                recyclerView.setAdapter(adapter);
                // For example, a response with 3 sermons shows "3 tracks"; an empty one shows "0
                // tracks" and then enters the block below.
                tvCreation.setText( String.valueOf(response.body().getData().size()) + " tracks" );

                // With no sermons, the empty list is hidden and both coming-soon views are shown
                // in its place.
                if(response.body().getData().isEmpty())
                {
                    recyclerView.setVisibility(View.GONE);
                    coming_soon.setVisibility(View.VISIBLE);
                    coming_soon_txt.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // A network or parsing failure only closes the HUD, leaving the header filled and
                // the list empty with no message.
                hud.dismiss();
            }
        });
    }
}
