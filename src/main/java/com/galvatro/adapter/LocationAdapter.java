/*
 * Shows either locations or members in the adapter_preaching layout, chosen by an int type fixed
 * at construction: 1 means locations and any other value means members. Both lists start empty, so
 * the count is zero until items come in through the three-argument constructor or
 * setLocationItems. Each bind builds the row's Intent up front and the tap only starts it. A
 * location opens MeetingActivity with its id, image, name and the sermon flag; a member opens
 * FilteredPreachingActivity1 with the whole member as "data".
 */
package com.galvatro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.galvatro.gospeltrumpet.FilteredPreachingActivity1;
import com.galvatro.gospeltrumpet.MeetingActivity;
import com.galvatro.gospeltrumpet.R;
import com.galvatro.object.LocationsData;
import com.galvatro.object.MembersData;

import java.util.ArrayList;
import java.util.List;

/**
 * type 1 lists locations (opening their meetings), type 0 lists members (opening their sermons).
 */
public class LocationAdapter extends RecyclerView.Adapter<PreachingAdapter.ItemViewHolder> {
    List<MembersData.MemberData> items = new ArrayList<>();
    List<LocationsData.LocationData> locationItems = new ArrayList<>();
    Context context;
    int type;
    /**
     * Public flag copied into each location Intent at bind time, so set it before the rows are
     * bound.
     */
    public boolean sermon;

    public LocationAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public LocationAdapter(List<MembersData.MemberData> items, Context context, int type) {
        this(context, type);
        this.items = items;
    }

    /**
     * Swaps the reference without notifying; the caller must call notifyDataSetChanged for the new
     * rows to show.
     */
    public void setLocationItems(List<LocationsData.LocationData> locationItems) {
        this.locationItems = locationItems;
    }

    @Override
    public int getItemCount() {
        // Only the list that matches type is counted; the other is ignored even when filled.
        return type == 1 ? locationItems.size() : items.size();
    }

    @Override
    public PreachingAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreachingAdapter.ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_preaching, parent, false));
    }

    @Override
    public void onBindViewHolder(PreachingAdapter.ItemViewHolder holder, int position) {
        // Built on each bind and captured by the listener, so a recycled row always opens the item
        // it now shows.
        final Intent intent;
        String image, name, description;
        if (type == 1) {
            LocationsData.LocationData model = locationItems.get(position);
            image = model.image;
            name = model.name;
            description = model.description;
            intent = new Intent(context, MeetingActivity.class);
            intent.putExtra("id", model.id);
            intent.putExtra("image", model.image);
            intent.putExtra("title", model.name);
            // The value at bind time is what is sent; changing sermon later affects only rows
            // bound afterwards.
            intent.putExtra("sermon", sermon);
        } else {
            MembersData.MemberData model = items.get(position);
            image = model.image;
            name = model.name;
            description = model.description;
            intent = new Intent(context, FilteredPreachingActivity1.class);
            intent.putExtra("data", model);
        }
        Glide.with(context).load(image).into(holder.img);
        holder.tvTitle.setText(name);
        holder.tvDesc.setText(description);
        holder.itemView.setOnClickListener(v -> context.startActivity(intent));
    }
}
