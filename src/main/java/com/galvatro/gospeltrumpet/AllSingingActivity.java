/*
 * Shows a two-column grid of singing items fetched from the server. The theme comes from the saved
 * "dark" preference and is applied before the layout is inflated. onCreate attaches an adapter
 * that starts with an empty list, then calls loadAllSingings. When the reply arrives, that method
 * swaps the adapter's list for the server data and refreshes the grid. Tapping the back image
 * closes the screen.
 */
package com.galvatro.gospeltrumpet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvatro.adapter.PreachingAdapter;
import com.galvatro.object.AllSinging;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AllSingingActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private PreachingAdapter adapter;

    private RecyclerView.LayoutManager recyclerViewLayoutManager;
    private FrameLayout viewLocationsLayout;

    private ImageView backImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme must run before setContentView, or the views inflated from the layout keep the
        // default theme.
        if (SharedPref.with(this).getBoolean("dark", false)) {
            setTheme(R.style.AppDarkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_all_singing);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        // The adapter starts with an empty list so the grid can be attached and drawn at once,
        // before any data arrives.
        adapter = new PreachingAdapter(new ArrayList<>(), this, 2);
        adapter.singingItems = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // Items whose view type is 1 take both columns, and every other item takes one. For
        // example, a type-1 header row spans the full width, while the rows after it pair up side
        // by side.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch(adapter.getItemViewType(position)){
                    case 1:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        // This replaces the linear manager set a few lines above, so the list is laid out by the
        // two-span grid and its span lookup.
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The load starts only after the adapter is attached, so the reply has an adapter to
        // refresh.
        loadAllSingings();
    }


    private void loadAllSingings() {
        // The progress HUD is shown for the whole request, and both callbacks dismiss it.
        final KProgressHUD progressHUD = KProgressHUD.create(this);
        progressHUD.show();
        HashMap<String, String> params = new HashMap<>();
        // The request sends an empty parameter map, so no filter goes to the server.
        Call<AllSinging> call = RestClient.get().apiAllSingings(params);
        call.enqueue(new Callback<AllSinging>() {
            @Override
            public void onResponse(Response<AllSinging> response, Retrofit retrofit) {
                progressHUD.dismiss();
                // A reply with no body leaves the list as it was, which is empty on the first
                // load.
                if (response.body() == null) return;
                // The response replaces singingItems as a whole, and the full refresh redraws every
                // row.
                adapter.singingItems = response.body().getData();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure only hides the HUD, and no message is shown.
                progressHUD.dismiss();
            }
        });
    }

}
