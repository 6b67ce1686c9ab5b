/*
 * Shows a numbered list of singings using the adapter_remove_downloads layout and
 * FilteredAdapter's view holder. Each row shows its one-based position, the singing's title and
 * description, and hides the accept icon that the shared layout carries. A tap opens
 * PlaylistActivity with the singing as the "data" extra.
 */
package com.galvatro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvatro.gospeltrumpet.PlaylistActivity;
import com.galvatro.gospeltrumpet.R;
import com.galvatro.object.LandingData;

import java.util.List;

/**
 * Lists the singings of a meeting; a tap opens the singing in PlaylistActivity.
 */
public class FilteredSingingAdapter extends RecyclerView.Adapter<FilteredAdapter.ItemViewHolder> {
    Context context;
    List<LandingData.SingingsData> items;

    public FilteredSingingAdapter(Context context, List<LandingData.SingingsData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FilteredAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilteredAdapter.ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_remove_downloads, parent, false));
    }

    @Override
    public void onBindViewHolder(FilteredAdapter.ItemViewHolder holder, int position) {
        final LandingData.SingingsData model = items.get(position);
        // Numbering starts at one: position 0 shows "1" and position 4 shows "5". String.valueOf
        // is needed because an int passed to setText would be taken as a resource id.
        holder.tvNumber.setText(String.valueOf(position + 1));
        holder.tvTitle.setText(model.title);
        holder.tvSubTitle.setText(model.description);
        // The layout is shared with a screen that uses the accept icon; hiding it on every bind
        // keeps recycled rows from showing it.
        holder.acceptImageView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, PlaylistActivity.class);
            intent.putExtra("data", model);
            context.startActivity(intent);
        });
    }
}
