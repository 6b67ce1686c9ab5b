/*
 * Applies the theme from the "dark" preference, then builds a RemoveDownloadsAdapter over the list
 * DatabaseHandler returns at that moment. That list is a snapshot. The remove-all handler clears
 * the store, reads it again and swaps in a new adapter so the screen shows the result. The divider
 * added once in onCreate stays on the RecyclerView across that swap.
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

import com.galvatro.adapter.RemoveDownloadsAdapter;
import com.galvatro.utils.DatabaseHandler;
import com.galvatro.utils.SharedPref;

/**
 * Lists the rows from DatabaseHandler.getAllDownloads, with a button that removes them all.
 */
public class RemoveDownloadsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager recyclerViewLayoutManager;
    private RemoveDownloadsAdapter removeDownloadsAdapter;
    private ImageView backImageView;

    TextView tvRemoveAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be set before setContentView so the inflated views take the chosen
        // style.
        SharedPref pref = SharedPref.with(this);
        boolean dark = pref.getBoolean("dark", false);
        if (dark) {
            setTheme(R.style.AppDarkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }

        setContentView(R.layout.activity_remove_downloads);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        DatabaseHandler db = new DatabaseHandler(this);
        // The adapter is given the rows as read here, and later changes to the store do not reach
        // it.
        removeDownloadsAdapter = new RemoveDownloadsAdapter(db.getAllDownloads(), RemoveDownloadsActivity.this);
        recyclerView.setAdapter(removeDownloadsAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        backImageView = findViewById(R.id.backImageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvRemoveAll = findViewById(R.id.tvRemoveAll);
        tvRemoveAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store is cleared before it is read again; doing these the other way round
                // would show the old rows. Setting a new adapter replaces the rows without
                // notifying the old adapter.
                new DatabaseHandler(RemoveDownloadsActivity.this).removeAll();
                removeDownloadsAdapter = new RemoveDownloadsAdapter(new DatabaseHandler(RemoveDownloadsActivity.this).getAllDownloads(), RemoveDownloadsActivity.this);
                recyclerView.setAdapter(removeDownloadsAdapter);
            }
        });

    }
}
