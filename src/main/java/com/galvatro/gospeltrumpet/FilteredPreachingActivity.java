/*
 * Lists the sermons matching one filter passed in through the intent, under a header image and a
 * name. onCreate loads the "image" extra into the header, shows the "title" extra and then calls
 * loadSermons. That method sends a single filter, chosen in a fixed order of priority. It then
 * builds the list adapter from the reply and shows how many tracks came back. Tapping the back
 * image closes the screen.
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
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class FilteredPreachingActivity extends AppCompatActivity {
    ImageView img;
    TextView tvName, tvTitle;
    RecyclerView recyclerView;
    private FilteredAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPref.with(this).getBoolean("dark", false)) {
            setTheme(R.style.AppDarkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_filtered_preaching);
        ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img = (ImageView) findViewById(R.id.img);
        // The header image is loaded by Glide from the "image" extra.
        Glide.with(this).load(getIntent().getStringExtra("image")).into(img);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvName = (TextView) findViewById(R.id.tvName);
        // tvName shows the "title" extra, and tvTitle is filled later with the track count.
        tvName.setText(getIntent().getStringExtra("title"));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadSermons();
    }

    private void loadSermons() {
        final KProgressHUD progressHUD = KProgressHUD.create(this);
        progressHUD.show();
        HashMap<String, String> params = new HashMap<>();
        // Only the first extra present is sent, in the order artist_id, meeting_id, message_date.
        // For example, when both artist_id and meeting_id are set, only artist_id goes out. With
        // none of them set, the map stays empty.
        if (getIntent().getStringExtra("artist_id")!=null)
            params.put("artist_id", getIntent().getStringExtra("artist_id"));
        else if (getIntent().getStringExtra("meeting_id")!=null)
            params.put("meeting_id", getIntent().getStringExtra("meeting_id"));
        else if (getIntent().getStringExtra("message_date")!=null) {
            params.put("message_date", getIntent().getStringExtra("message_date"));
            // location_id is sent only together with a message date.
            params.put("location_id", getIntent().getStringExtra("location_id"));
        }
        Call<AllSermon> call = RestClient.get().apiAllSermons(params);
        call.enqueue(new Callback<AllSermon>() {
            @Override
            public void onResponse(Response<AllSermon> response, Retrofit retrofit) {
                progressHUD.dismiss();
                // The adapter is created only when data arrives, so the list has no adapter until
                // then, nor after an error reply.
                if (response.body() == null) return;
                adapter = new FilteredAdapter(FilteredPreachingActivity.this, response.body().getData());
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // The count comes from the adapter, so a reply with 12 items shows "12 tracks".
                tvTitle.setText(adapter.getItemCount()+" tracks");
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure only hides the HUD. No message is shown and the track count
                // stays unset.
                progressHUD.dismiss();
            }
        });
    }
}
