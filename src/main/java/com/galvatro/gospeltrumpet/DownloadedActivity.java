/*
 * Lists stored downloads. After applying the saved theme, it reads every download from a
 * DatabaseHandler once and hands that list to a DownloadAdapter. The list is loaded only in
 * onCreate, so changes to the downloads show the next time the screen is created.
 */
package com.galvatro.gospeltrumpet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galvatro.adapter.DownloadAdapter;
import com.galvatro.utils.DatabaseHandler;
import com.galvatro.utils.SharedPref;

public class DownloadedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView so the layout inflates with it.
        if (SharedPref.with(this).getBoolean("dark", false))
            setTheme(R.style.AppDarkTheme);
        else
            setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_downloaded);

        findViewById(R.id.backImageView).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DownloadAdapter(this, new DatabaseHandler(this).getAllDownloads()));
    }
}
