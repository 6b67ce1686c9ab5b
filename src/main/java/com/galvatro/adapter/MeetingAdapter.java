/*
 * Joins two lists into one numbered list: meeting rows come first, then message-date rows, and the
 * position decides which list a row reads. Rows use the adapter_remove_downloads layout with
 * FilteredAdapter's holder, with the accept icon hidden. Every tap starts an activity carrying the
 * location image and the row title, plus either the meeting id or the message date with the
 * location id.
 */
package com.galvatro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvatro.gospeltrumpet.FilteredPreachingActivity;
import com.galvatro.gospeltrumpet.FilteredSingingActivity;
import com.galvatro.gospeltrumpet.R;
import com.galvatro.object.Meeting;

import java.util.List;

/**
 * Lists a location's meetings, then its message dates. A meeting opens its sermons (or singings
 * when sermon is false); a message date opens the sermons of that date at the location.
 */
public class MeetingAdapter extends RecyclerView.Adapter<FilteredAdapter.ItemViewHolder> {
    Context context;
    List<Meeting.MeetingData> meetings;
    List<String> messageDates;
    String image, location_id;
    /**
     * Read at bind time to pick the screen a meeting row opens; set it before the rows are bound.
     */
    public boolean sermon;

    public MeetingAdapter(Context context, List<Meeting.MeetingData> meetings, List<String> messageDates, String image, String location_id) {
        this.context = context;
        this.meetings = meetings;
        this.messageDates = messageDates;
        this.image = image;
        this.location_id = location_id;
    }

    @Override
    public int getItemCount() {
        // Both lists count toward the total: 3 meetings and 2 dates give 5 rows.
        return meetings.size() + messageDates.size();
    }

    @Override
    public FilteredAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilteredAdapter.ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_remove_downloads, parent, false));
    }

    @Override
    public void onBindViewHolder(FilteredAdapter.ItemViewHolder holder, int position) {
        final Intent intent;
        String title;
        // Positions below meetings.size() are meetings; with 3 meetings, position 4 reads
        // messageDates.get(1).
        if (position < meetings.size()) {
            Meeting.MeetingData meeting = meetings.get(position);
            title = meeting.name;
            intent = new Intent(context, sermon ? FilteredPreachingActivity.class : FilteredSingingActivity.class);
            intent.putExtra("meeting_id", meeting.id);
        } else {
            // A date row uses the date string as its title and also sends it as message_date.
            title = messageDates.get(position - meetings.size());
            intent = new Intent(context, FilteredPreachingActivity.class);
            intent.putExtra("message_date", title);
            intent.putExtra("location_id", location_id);
        }
        // Added after the branch so both row kinds carry these extras.
        intent.putExtra("image", image);
        intent.putExtra("title", title);
        // Numbering runs across both lists, so the first date after 3 meetings shows "4".
        holder.tvNumber.setText(String.valueOf(position + 1));
        holder.tvTitle.setText(title);
        holder.acceptImageView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> context.startActivity(intent));
    }
}
