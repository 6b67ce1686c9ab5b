/*
 * Lists the meetings for one location, taken from the intent extras "id", "image", "title" and
 * "sermon". The "sermon" flag picks one of two endpoints, and both are sent the same location_id.
 * Each reply builds a MeetingAdapter from meeting_dates and message_dates along with the image and
 * location id, and copies the flag into the adapter. Only the sermon branch swaps the list for the
 * "coming soon" views when both lists are empty.
 */
package com.galvatro.gospeltrumpet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvatro.adapter.MeetingAdapter;
import com.galvatro.object.Meeting;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MeetingActivity extends AppCompatActivity {

    TextView titleTextView;
    RecyclerView recyclerView;
    MeetingAdapter meetingAdapter;
    TextView coming_soon,coming_soon_txt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean dark = SharedPref.with(MeetingActivity.this).getBoolean("dark", false);
        if (dark) {
            setTheme(R.style.AppDarkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_meeting);

        titleTextView = findViewById(R.id.titleTextView);
        // The screen title comes straight from the "title" extra.
        titleTextView.setText(getIntent().getStringExtra("title"));

        ImageView backImageView = findViewById(R.id.backImageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        coming_soon=findViewById(R.id.coming_soon);
        coming_soon_txt=findViewById(R.id.coming_soon_txt);

        recyclerView = ( RecyclerView ) findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        loadMeetingData();
    }

    public void loadMeetingData() {
        // When the "sermon" extra is absent it defaults to false, which selects the sing-meeting
        // endpoint below.
        if(getIntent().getBooleanExtra("sermon" ,false)){
            // These locals are effectively final, so the anonymous callback can capture them and
            // pass them to the adapter.
            String location_id=getIntent().getStringExtra("id");
            String image=getIntent().getStringExtra("image");
            HashMap<String, String> map = new HashMap<>();
            map.put("location_id", location_id);
            final KProgressHUD progressHUD = KProgressHUD.create(MeetingActivity.this);
            progressHUD.show();
            RestClient.get().apiAllSermonMeetingsByLocation(map).enqueue(new Callback<Meeting>() {
                @Override
                public void onResponse(Response<Meeting> response, Retrofit retrofit) {
                    progressHUD.dismiss();
                    // A missing body, as with a non-2xx reply, leaves the list without an adapter
                    // and the coming-soon views unchanged.
                    if (response.body() == null) {
                        return;
                    }
                    meetingAdapter = new MeetingAdapter(MeetingActivity.this,
                            response.body().meeting_dates,response.body().message_dates,image,location_id);
                    // Within this branch the extra is true, so the adapter is always put in sermon
                    // mode here.
                    meetingAdapter.sermon=getIntent().getBooleanExtra("sermon" ,false);
                    recyclerView.setAdapter(meetingAdapter);
                    // Both lists have to be empty for the placeholder to appear. If either one has
                    // entries, the list stays visible.
                    if(response.body().meeting_dates.isEmpty() &&
                            response.body().message_dates.isEmpty()){
                        recyclerView.setVisibility(View.GONE);
                        coming_soon.setVisibility(View.VISIBLE);
                        coming_soon_txt.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // A failure only removes the HUD, and the screen stays blank with no message.
                    progressHUD.dismiss();
                }
            });
        }else {
            String location_id=getIntent().getStringExtra("id");
            String image=getIntent().getStringExtra("image");
            HashMap<String, String> map = new HashMap<>();
            map.put("location_id", location_id);
            final KProgressHUD progressHUD = KProgressHUD.create(MeetingActivity.this);
            progressHUD.show();
            // This branch has no empty-result check, so an empty reply just shows an empty list.
            RestClient.get().apiAllSingMeetingByLocation(map).enqueue(new Callback<Meeting>() {
                @Override
                public void onResponse(Response<Meeting> response, Retrofit retrofit) {
                    progressHUD.dismiss();
                    if (response.body() == null) {
                        return;
                    }
                    meetingAdapter = new MeetingAdapter(MeetingActivity.this,
                            response.body().meeting_dates,response.body().message_dates,image,location_id);
                    // Within this branch the extra is false, or absent and defaulted to false.
                    meetingAdapter.sermon=getIntent().getBooleanExtra("sermon" ,false);
                    recyclerView.setAdapter(meetingAdapter);

                }

                @Override
                public void onFailure(Throwable t) {
                    progressHUD.dismiss();
                }
            });
        }
    }
}
