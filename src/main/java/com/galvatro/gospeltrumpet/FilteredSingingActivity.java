/*
 * Shows the singings of one meeting, using the "meeting_id", "image" and "title" extras of the
 * launching intent. onCreate applies the stored theme, fills the header image and name from the
 * extras, then calls loadSingingData. That method posts the meeting id behind a progress HUD. When
 * a body arrives, it attaches an adapter over the returned list and writes the list's size as the
 * track count.
 */
package com.galvatro.gospeltrumpet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvatro.adapter.FilteredSingingAdapter;
import com.galvatro.object.AllSinging;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class FilteredSingingActivity extends AppCompatActivity {

    FilteredSingingAdapter adapter;
    TextView tvTitle,tvName;
    ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before the layout is inflated so the views pick it up; light is the
        // default when no preference is stored.
        if (SharedPref.with(this).getBoolean("dark", false)) {
            setTheme(R.style.AppDarkTheme);
        }else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_filtered_singing);

        findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img = findViewById(R.id.img);
        Glide.with(this).load(getIntent().getStringExtra("image")).into(img);
        tvTitle = findViewById(R.id.tvTitle);
        tvName = findViewById(R.id.tvName);
        // The "title" extra goes into the name line, while tvTitle is left for the track count
        // written after loading.
        tvName.setText(getIntent().getStringExtra("title"));

        recyclerView = findViewById(R.id.recyclerView);
        loadSingingData();
    }
    /**
     * Set in onCreate before loadSingingData is called, so it is ready when the callback attaches
     * the adapter.
     */
    RecyclerView recyclerView;

    public void loadSingingData(){
        final KProgressHUD hud = KProgressHUD.create(this);
        hud.show();

        HashMap<String,String> params = new HashMap<>();
        // The meeting id is the only request parameter; if the extra is absent, null is put in the
        // map.
        params.put("meeting_id",getIntent().getStringExtra("meeting_id"));

        Call<AllSinging> call = RestClient.get().apiAllSingings(params);

        call.enqueue(new Callback<AllSinging>() {
            @Override
            public void onResponse(Response<AllSinging> response, Retrofit retrofit) {
                // Closed before the null-body check so an empty response does not leave the HUD on
                // screen.
                hud.dismiss();
                if (response.body() == null)
                    return;

                    adapter = new FilteredSingingAdapter(FilteredSingingActivity.this, response.body().getData());

                    // A response of 12 items shows "12 tracks"; an empty list shows "0 tracks" and
                    // the list view stays visible.
                    tvTitle.setText(response.body().getData().size()+" tracks");
                    recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Throwable t) {
                // A failure only dismisses the HUD; the header stays filled and no tracks are
                // shown.
                hud.dismiss();
            }
        });
    }
}
