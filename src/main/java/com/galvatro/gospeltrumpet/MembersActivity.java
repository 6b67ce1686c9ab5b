/*
 * Shows a list of members of one type. The intent extra "TYPE" serves as both the screen title and
 * the selector for the member_type value sent to the server. Rows in the returned data list are
 * shown through LocationAdapter in a vertical list with divider lines, and a progress HUD covers
 * the request until either callback ends it.
 */
package com.galvatro.gospeltrumpet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvatro.adapter.LocationAdapter;
import com.galvatro.object.MembersData;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MembersActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager recyclerViewLayoutManager;
    private LocationAdapter recyclerViewAdapter;
    private TextView titleTextView;
    private ImageView backImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean dark = SharedPref.with(MembersActivity.this).getBoolean("dark", false);

        if (dark) {
            setTheme(R.style.AppDarkTheme);

        } else {
            setTheme(R.style.AppTheme);

        }

        setContentView(R.layout.activity_members);

        recyclerView = ( RecyclerView ) findViewById(R.id.recyclerView);

        // Tells RecyclerView that its own size does not depend on the adapter's contents, so item
        // changes do not force a full relayout of the view.
        recyclerView.setHasFixedSize(true);
        recyclerViewLayoutManager = new LinearLayoutManager(MembersActivity.this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        // Draws a divider line between the vertical rows.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        titleTextView = ( TextView ) findViewById(R.id.titleTextView);
        backImageView = ( ImageView ) findViewById(R.id.backImageView);

        titleTextView.setText(getIntent().getStringExtra("TYPE"));

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadData();
    }

    public void loadData() {
        final KProgressHUD progressHUD = KProgressHUD.create(MembersActivity.this);
        progressHUD.show();
        String member_type;
        // The match is exact and case-sensitive. "Ministers" gives "ministers", "Apostles" gives
        // "apostles", and any other value, such as "ministers" in lower case, falls to the last
        // branch.
        if (getIntent().getStringExtra("TYPE").equals("Ministers")) {
            member_type = "ministers";
        } else if (getIntent().getStringExtra("TYPE").equals("Apostles")) {
            member_type = "apostles";
        } else {
            member_type = "ordained_minsters";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("member_type", member_type);
        RestClient.get().apiAllmembersbytype(map).enqueue(new Callback<MembersData>() {
            @Override
            public void onResponse(Response<MembersData> response, Retrofit retrofit) {
                // A null body, for example from a non-2xx reply, dismisses the HUD and leaves the
                // list empty.
                if (response.body() == null) {
                    progressHUD.dismiss();
                    return;
                }

                List<MembersData.MemberData> memberDataList = response.body().getData();
                // A new adapter is built from the data list returned for this request.
                recyclerViewAdapter = new LocationAdapter(memberDataList, MembersActivity.this, 0);
                recyclerView.setAdapter(recyclerViewAdapter);
                recyclerViewAdapter.notifyDataSetChanged();
                // The HUD is dismissed on every path: a null body, success and failure.
                progressHUD.dismiss();
            }

            @Override
            public void onFailure(Throwable t) {
                progressHUD.dismiss();
            }
        });
    }
}
