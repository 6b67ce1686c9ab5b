/*
 * Shows a vertical, divider-separated list of locations fetched from the server in one request
 * when the screen opens. The theme is chosen from the "dark" preference before the layout is
 * inflated, and the back icon just finishes the activity. onCreate attaches an empty
 * LocationAdapter first, and loadData fills it when the response arrives, passing along the
 * "sermon" flag from the launching intent.
 */
package com.galvatro.gospeltrumpet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.galvatro.adapter.LocationAdapter;
import com.galvatro.object.LocationsData;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class LocationsActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager recyclerViewLayoutManager;
    private LocationAdapter recyclerViewAdapter;
    private ImageView backImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPref
                .with(this)
                .getBoolean("dark", false)) {
            this.setTheme(R.style.AppDarkTheme);
        } else {
            this.setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_locations);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Adapter changes do not alter the RecyclerView's own size, so it can skip resizing itself
        // when items change.
        recyclerView.setHasFixedSize(true);

        recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerViewAdapter = new LocationAdapter(this,1);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter is attached before loading, so the response handler only has to give it the
        // items.
        loadData();
    }
    public void loadData() {

        // The progress HUD is dismissed on every path: null body, success and network failure.
        final KProgressHUD progressDialog = KProgressHUD.create(this);
        progressDialog.show();
        RestClient.get().apiAllLocationdata().enqueue(new Callback<LocationsData>() {

            @Override
            public void onResponse(Response<LocationsData> response, Retrofit retrofit) {
                // A null body leaves the list empty and shows no message.
                if (response.body() == null) {
                    progressDialog.dismiss();
                    return;
                }
                List<LocationsData.LocationData> responce = response.body().getData();
                recyclerViewAdapter.setLocationItems(responce);
                recyclerViewAdapter.notifyDataSetChanged();
                // The sermon flag is set after notifyDataSetChanged and defaults to false when the
                // launching intent does not carry it.
                recyclerViewAdapter.sermon = getIntent().getBooleanExtra("sermon",false);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t) {
                progressDialog.dismiss();
            }
        });
    }
}
