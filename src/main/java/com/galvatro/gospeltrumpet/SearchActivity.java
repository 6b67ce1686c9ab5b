/*
 * Runs a keyword search against the web service and lists the results. Submitting a query calls
 * loadSearch, which shows a progress overlay and sends the keyword asynchronously through
 * RestClient. When a body arrives, it flattens the four result groups into one list of tagged
 * SearchItem objects, which a new SearchAdapter displays. The dark-mode flag saved in SharedPref
 * picks the theme before the layout is inflated.
 */
package com.galvatro.gospeltrumpet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;

import com.galvatro.adapter.SearchAdapter;
import com.galvatro.object.LandingData;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Response;
import retrofit.Retrofit;

public class SearchActivity extends AppCompatActivity {

    SearchView searchView;
    RecyclerView recycleView;
    SearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView, because views take their styling when
        // they are inflated.
        if(SharedPref.with(SearchActivity.this).getBoolean("dark",false)){
            setTheme(R.style.AppDarkTheme);
        } else{
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_search);

        ((ImageView)findViewById(R.id.backImageView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recycleView = (RecyclerView) findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(this));



        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Only submitting starts a search, and it also drops keyboard focus; typing alone
                // never sends a request. Returning false leaves the SearchView's default submit
                // handling in place.
                loadSearch(s);
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });


    }



    /**
     * Each call sends a fresh request with the keyword as the "keyword" parameter. On success it
     * replaces the whole adapter, so earlier results are discarded rather than merged.
     */
    private void loadSearch(String keyword){


        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyword);


        final KProgressHUD progressHUD = KProgressHUD.create(this);
        progressHUD.show();

        RestClient.get().apiSearch(map).enqueue(new retrofit.Callback<LandingData>() {
            @Override
            public void onResponse(Response<LandingData> response, Retrofit retrofit) {
                // The overlay is dismissed first so that it also goes away when the body is null
                // and the method returns without touching the list.
                progressHUD.dismiss();


                List<LandingData.SearchItem> items = new ArrayList<>();
                LandingData landingData = response.body();
                if (landingData == null) return;

                // Groups are appended in a fixed order: sermons, singings, podcasts, then tracks.
                // Each item is tagged with a type string so the adapter knows which data field is
                // filled. For example, 2 sermons, 1 podcast and 3 tracks give 6 items, with the
                // podcast at position 2.
                for (int i = 0 ; i < landingData.getSermonsData().size(); i++){
                    LandingData.SearchItem item = new LandingData.SearchItem();
                    item.type = "sermon";
                    item.sermonsData = landingData.getSermonsData().get(i);
                    items.add(item);
                }
                for (int i = 0 ; i < landingData.getSingingsData().size(); i++){
                    LandingData.SearchItem item = new LandingData.SearchItem();
                    item.type = "singing";
                    item.singingsData = landingData.getSingingsData().get(i);
                    items.add(item);
                }

                for (int i = 0 ; i < landingData.getPodcastsData().size(); i++){
                    LandingData.SearchItem item = new LandingData.SearchItem();
                    item.type = "podcast";
                    item.podcastsData = landingData.getPodcastsData().get(i);
                    items.add(item);
                }
                for (int i = 0 ; i < landingData.tracks_data.size(); i++){
                    LandingData.SearchItem item = new LandingData.SearchItem();
                    item.type = "track";
                    item.trackData = landingData.tracks_data.get(i);
                    items.add(item);
                }
                adapter = new SearchAdapter(SearchActivity.this, items);
                recycleView.setAdapter(adapter);


            }

            @Override
            public void onFailure(Throwable t) {
                // A failed request only removes the overlay; the previous results stay on screen
                // and no message is shown.
                progressHUD.dismiss();


            }
        });
    }
}
