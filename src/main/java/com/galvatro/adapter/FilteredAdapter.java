/*
 * Shows a list of sermons as numbered rows with location, formatted date and a shortened duration.
 * Tapping a row stops current playback and opens NowPlayingActivity with that sermon as its "data"
 * extra. It reuses the adapter_remove_downloads row layout and hides that layout's accept icon.
 */
package com.galvatro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvatro.gospeltrumpet.NowPlayingActivity;
import com.galvatro.gospeltrumpet.R;
import com.galvatro.object.LandingData;
import com.galvatro.utils.CurrentPlaying;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FilteredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, kept by reference; row positions index straight into it.
     */
    List<LandingData.SermonsData> data;
    Context context;
    List<String> timeList;

    public FilteredAdapter(Context context, List<LandingData.SermonsData> item) {
        this.context = context;
        this.data = item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_remove_downloads, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final LandingData.SermonsData item = data.get(position);

        // Numbering is 1-based: position 0 shows "1".
        itemHolder.tvNumber.setText(String.valueOf(position + 1));
        itemHolder.tvTitle.setText(item.title);
        try {
            // message_date is read as yyyy-MM-dd and shown as full weekday, short month, day and
            // year under the first location's name.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = simpleDateFormat.parse(item.message_date);
            SimpleDateFormat displayFormat = new SimpleDateFormat("EEEE, MMM dd, yyyy");
            itemHolder.tvSubTitle.setText(item.locations.get(0).name + "\n" + displayFormat.format(date));
        } catch (ParseException e) {
            // A date that does not parse leaves the subtitle unset, so a reused row keeps its
            // earlier text.
            e.printStackTrace();
        }
        String duration;
        // Drop a leading zero hour so short durations show as mm:ss
        if (item.audio_duration.split(":")[0].equals("00")) {
            // "00:12:34" splits into 00, 12 and 34 and becomes "12:34"; "01:02:03" stays whole.
            // The value must have two colons.
            duration = item.audio_duration.split(":")[1] + ":" + item.audio_duration.split(":")[2];
        } else {
            duration = item.audio_duration;
        }
        itemHolder.tvDuration.setText(duration);
        // The accept icon belongs to the shared layout's selection use and has no role here.
        itemHolder.acceptImageView.setVisibility(View.GONE);

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NowPlayingActivity.class);
                CurrentPlaying.stopVLCPlayer();
                // The sermon is read from the list by the position captured at bind, at the moment
                // of the tap.
                intent.putExtra("data", data.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView tvNumber, tvTitle, tvSubTitle, tvDuration;
        ImageView acceptImageView;

        ItemViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tvSubTitle);
            tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
            acceptImageView = (ImageView) itemView.findViewById(R.id.acceptImageView);
        }
    }
}
