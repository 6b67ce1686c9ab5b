/*
 * Shows all podcasts in a two-column grid, fetched once when the screen is created.
 * PreachingAdapter is built with an empty item list and a view-type argument of 0. The podcasts
 * reach it through its podcastItems field, which the server reply replaces before the adapter is
 * notified.
 */
package com.galvatro.gospeltrumpet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.galvatro.adapter.PreachingAdapter;
import com.galvatro.object.AllPodcast;
import com.galvatro.object.LandingData;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AllPodcastsActivity extends AppCompatActivity {

    private ImageView backImageView;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager recyclerViewLayoutManager;
    private PreachingAdapter adapter;

    /**
     * Starts empty so the adapter has a non-null list to show before the reply arrives.
     */
    List<LandingData.PodcastsData> podcastsDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (SharedPref.with(this).getBoolean("dark",false))
            setTheme(R.style.AppDarkTheme);
        else
            setTheme(R.style.AppTheme);

        setContentView(R.layout.activity_all_podcasts);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        // This linear manager is replaced by the grid set a few lines below, so only the
        // two-column layout is ever in effect.
        recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        // Podcasts reach this adapter through podcastItems, not through the constructor list,
        // which stays empty here.
        adapter = new PreachingAdapter(new ArrayList(), AllPodcastsActivity.this, 0);
        adapter.podcastItems = podcastsDataList;
        // Two columns with no span lookup, so every item takes one cell.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);

        backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Loaded only here, not on resume, so the grid reflects the server as it was when the
        // screen opened.
        loadAllPodcasts();
    }

    private void loadAllPodcasts() {
        final KProgressHUD progressHUD = KProgressHUD.create(this);
        progressHUD.show();

        Call<AllPodcast> call = RestClient.get().apiAllPodcasts();
        call.enqueue(new Callback<AllPodcast>() {
            @Override
            public void onResponse(Response<AllPodcast> response, Retrofit retrofit) {
                progressHUD.dismiss();
                // A null body keeps the empty list, and the grid stays blank.
                if (response.body() == null) return;
                // Reassigning the field does not reach the adapter, which still holds the old
                // list. podcastItems has to be pointed at the new list before notifying.
                podcastsDataList = response.body().getData();
                adapter.podcastItems = podcastsDataList;
                // The whole list was swapped, so every visible cell is rebound.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t) {
                // A failure removes the HUD and leaves the grid unchanged.
                progressHUD.dismiss();
            }
        });
    }
}
