/*
 * Binds sermon, podcast and singing cards and the header rows, and turns taps into activity
 * launches. Sermon and podcast cards stop the VLC player and open NowPlayingActivity with the
 * tapped item as the "data" extra. Singing cards open PlaylistActivity without stopping playback.
 * Header buttons open LocationsActivity or MembersActivity. getItemCount, getItemViewType and
 * onBindViewHolder must agree on the header offset: in modes with a header, row position p shows
 * list index p - 1.
 */
package com.galvatro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvatro.gospeltrumpet.LocationsActivity;
import com.galvatro.gospeltrumpet.MembersActivity;
import com.galvatro.gospeltrumpet.NowPlayingActivity;
import com.galvatro.gospeltrumpet.PlaylistActivity;
import com.galvatro.gospeltrumpet.R;
import com.galvatro.object.LandingData;
import com.galvatro.utils.CurrentPlaying;

import java.util.List;

/**
 * One adapter for four list shapes chosen by headerType: 0 shows podcasts from podcastItems with
 * no header; 1 shows sermons with a header row at position 0; 3 shows sermons with no header; any
 * other value shows singings from singingItems with a header. Only items is set by the
 * constructor, so podcastItems or singingItems must be assigned before the adapter is used in
 * their modes.
 */
public class PreachingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned for position 0 in header modes. Other rows use the default view type 0, so the two
     * never collide.
     */
    private static final int HEADER_VIEW = 1;

    /**
     * Sermons, read in modes 1 and 3.
     */
    public List<LandingData.SermonsData> items;
    /**
     * Podcasts, read only in mode 0.
     */
    public List<LandingData.PodcastsData> podcastItems;

    /**
     * Singings, read in every mode except 0, 1 and 3.
     */
    public List<LandingData.SingingsData> singingItems;
    Context context;
    int headerType;


    public PreachingAdapter(List<LandingData.SermonsData> items, Context context, int headerType) {
        this.items = items;
        this.context = context;
        this.headerType = headerType;
    }

    @Override
    public int getItemCount() {
        // Modes with a header add one row, so 5 sermons in mode 1 make 6 rows. An empty sermon
        // list still shows the header alone.
        if (headerType == 0) {
            return podcastItems.size();
        } else if (headerType == 1) {
            if(items.size() == 0){
                return 1;
            }
            return items.size() + 1;
        }else if(headerType == 3){
            return items.size();
        } else {
            return singingItems.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Modes 0 and 3 have no header, so every position is an item row.
        if (headerType == 0) {
            return super.getItemViewType(position);
        } else if (headerType == 3) {
            return super.getItemViewType(position);
        } else {
            if (position == 0)
                return HEADER_VIEW;
            else
                return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Mode 1 gets the preaching header with three buttons. Every other header mode gets the
        // singing header with one button.
        if (viewType == HEADER_VIEW) {
            if (headerType == 1) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_preaching_header, parent, false);
                return new PreachingAdapter.PreachingHeaderViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_singing_header, parent, false);
                return new PreachingAdapter.SingingHeaderViewHolder(v);
            }
        }
        // Every row that is not a header shares the card layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_preaching, parent, false);
        return new PreachingAdapter.ItemViewHolder(v);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, final int position) {
        // Any exception thrown while binding is caught. A row whose data cannot be read is shown
        // blank and opens nothing, rather than keep what its recycled holder last showed.
        try {
            if (h instanceof PreachingAdapter.ItemViewHolder) {
                final PreachingAdapter.ItemViewHolder holder = (PreachingAdapter.ItemViewHolder) h;
                String imageUrl;
                String title;
                String desc;
                // Mode 3 uses the position as the index. Mode 1 skips the header, so position 3
                // shows items.get(2).
                if (headerType == 1 || headerType == 3) {
                    // sermons
                    final LandingData.SermonsData model = items.get(headerType == 3 ? position : position - 1);
                    // The card image comes from the first artist. A sermon with no artists throws
                    // here, and the catch below blanks the row.
                    imageUrl = model.artists.get(0).image;
                    title = model.title;
                    // Two or more artists show the first two joined by " & ", such as "A & B". Any
                    // further artists are left out.
                    desc = model.artists.size() >= 2 ? (model.artists.get(0).name + " & " + model.artists.get(1).name) : (model.artists.get(0).name);
                    h.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NowPlayingActivity.class);
                            CurrentPlaying.stopVLCPlayer();
                            // Reads the list again when tapped, using the same index mapping,
                            // instead of the model captured at bind time.
                            intent.putExtra("data", items.get(headerType == 3 ? position : position - 1));
                            context.startActivity(intent);
                        }
                    });
                } else if (headerType == 0) {
                    // podcast
                    final LandingData.PodcastsData model = podcastItems.get(position);
                    imageUrl = model.image;
                    title = model.title;
                    // Podcasts have no separate description here, so the title fills both lines.
                    desc = model.title;
                    h.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NowPlayingActivity.class);
                            CurrentPlaying.stopVLCPlayer();
                            intent.putExtra("data", podcastItems.get(position));
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // singing
                    final LandingData.SingingsData model = singingItems.get(position - 1);
                    imageUrl = model.image;
                    title = model.title;
                    desc = model.description;
                    h.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, PlaylistActivity.class);
                            intent.putExtra("data", model);

                            context.startActivity(intent);
                        }
                    });

                }

                // Loaded after the branch so that every card type uses one image, title and
                // description path.
                Glide.with(context).load(imageUrl).into(holder.img);

                holder.tvTitle.setText(title);
                holder.tvDesc.setText(desc);
            } else if (h instanceof PreachingAdapter.PreachingHeaderViewHolder) {
                PreachingAdapter.PreachingHeaderViewHolder holder = (PreachingAdapter.PreachingHeaderViewHolder) h;
                holder.viewLocationsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, LocationsActivity.class);
                        // The boolean "sermon" extra separates this entry from the singing
                        // header's, which sends false.
                        intent.putExtra("sermon", true);
                        context.startActivity(intent);
                    }
                });
                holder.viewApostlesLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MembersActivity.class);
                        // The "TYPE" extra names which member group MembersActivity should show,
                        // here "Apostles" and below "Ordained Ministers".
                        intent.putExtra("TYPE", "Apostles");
                        context.startActivity(intent);
                    }
                });
                holder.viewOrdainedMinistersLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MembersActivity.class);
                        intent.putExtra("TYPE", "Ordained Ministers");
                        context.startActivity(intent);
                    }
                });
            } else if (h instanceof PreachingAdapter.SingingHeaderViewHolder) {
                PreachingAdapter.SingingHeaderViewHolder holder = (PreachingAdapter.SingingHeaderViewHolder) h;
                holder.viewLocationsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, LocationsActivity.class);
                        intent.putExtra("sermon", false);
                        context.startActivity(intent);
                    }
                });
            }

        } catch (Exception e) {
            h.itemView.setOnClickListener(null);
            if (h instanceof PreachingAdapter.ItemViewHolder) {
                PreachingAdapter.ItemViewHolder holder = (PreachingAdapter.ItemViewHolder) h;
                // Cancels any pending Glide load for this view and empties it, so a recycled card
                // shows no picture from an earlier row.
                Glide.clear(holder.img);
                holder.tvTitle.setText("");
                holder.tvDesc.setText("");
            }
        }

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void bindView(int position) {
        }
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView tvTitle, tvDesc;
        ImageView img;

        ItemViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            img = (ImageView) itemView.findViewById(R.id.img);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
        }
    }

    /**
     * Header for the singing modes, with only the locations button.
     */
    public static class SingingHeaderViewHolder extends RecyclerView.ViewHolder {
        FrameLayout viewLocationsLayout;

        SingingHeaderViewHolder(View itemView) {
            super(itemView);
            viewLocationsLayout = (FrameLayout) itemView.findViewById(R.id.viewLocationsLayout);
        }
    }

    /**
     * Header for mode 1, with the apostles, ordained ministers and locations buttons.
     */
    public static class PreachingHeaderViewHolder extends RecyclerView.ViewHolder {
        FrameLayout viewApostlesLayout, viewOrdainedMinistersLayout, viewLocationsLayout;

        PreachingHeaderViewHolder(View itemView) {
            super(itemView);
            viewApostlesLayout = (FrameLayout) itemView.findViewById(R.id.viewApostlesLayout);
            viewOrdainedMinistersLayout = (FrameLayout) itemView.findViewById(R.id.viewOrdainedMinistersLayout);
            viewLocationsLayout = (FrameLayout) itemView.findViewById(R.id.viewLocationsLayout);
        }
    }
}
