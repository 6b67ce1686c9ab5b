/*
 * Shows all sermons in a two-column grid where rows of view type 1 span both columns. The adapter
 * starts with an empty sermon list and a view-type argument of 1. loadSermons, run once from
 * onCreate, sends an empty request map and swaps the reply's list into the adapter's items field
 * before notifying it.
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
import com.galvatro.object.AllSermon;
import com.galvatro.object.LandingData;
import com.galvatro.object.SingItem;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AllPreachingActivity extends AppCompatActivity {

    private ImageView backImageView;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager recyclerViewLayoutManager;
    private PreachingAdapter adapter;

    /**
     * Given to the adapter so it has a list before the reply arrives. It is replaced, not filled,
     * when the data comes in.
     */
    List<LandingData.SermonsData> sermonsDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (SharedPref.with(this).getBoolean("dark",false))
            setTheme(R.style.AppDarkTheme);
        else
            setTheme(R.style.AppTheme);

        setContentView(R.layout.activity_all_preaching);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        recyclerViewLayoutManager = new LinearLayoutManager(AllPreachingActivity.this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        List sampleItems = new ArrayList<>();
        SingItem singItem = new SingItem();
        singItem.setId(1);
        singItem.setTitle("The Gospel Day");
        singItem.setSubtitle("West Milton September");

        for(int j = 0; j < 10; j++) {
            sampleItems.add(singItem);
        }

        // The argument 1 is handed to PreachingAdapter as is. The span lookup below depends on
        // what getItemViewType returns for each position.
        adapter = new PreachingAdapter(sermonsDataList, AllPreachingActivity.this, 1);
        recyclerView.setAdapter(adapter);

        GridLayoutManager manager = new GridLayoutManager(this, 2);

        // view type 1 spans the full grid width
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup asks the adapter for each position's type, so the adapter must exist
                // first. For example, with 2 columns a type-1 row takes 2 spans and fills a row
                // alone, while other types take 1 and pair up.
                switch(adapter.getItemViewType(position)){
                    case 1:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        // The grid replaces the linear manager set earlier.
        recyclerView.setLayoutManager(manager);

        backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadSermons();

    }

    private void loadSermons() {
        final KProgressHUD progressHUD = KProgressHUD.create(this);
        progressHUD.show();

        HashMap<String, String> data = new HashMap<>();

        // The empty map sends the request with no parameters.
        Call<AllSermon> call = RestClient.get().apiAllSermons(data);
        call.enqueue(new Callback<AllSermon>() {
            @Override
            public void onResponse(Response<AllSermon> response, Retrofit retrofit) {
                progressHUD.dismiss();
                if (response.body() == null) return;
                sermonsDataList = response.body().getData();
                // The adapter reads items, so that field must be pointed at the new list;
                // reassigning sermonsDataList alone would leave the adapter on the old empty one.
                adapter.items = sermonsDataList;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t) {
                // A failure only removes the HUD, and the grid keeps its contents.
                progressHUD.dismiss();
            }
        });
    }
}
