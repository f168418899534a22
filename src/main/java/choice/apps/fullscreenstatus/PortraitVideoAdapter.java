/*
 * Uses each row's layout resource id as its view type, so onCreateViewHolder can inflate it
 * directly. Only video rows get a click listener, and onBindViewHolder stores the row's position
 * in its tag for that listener to read. Ad-slot rows are recognised by their missing title view
 * and left unbound.
 */
package choice.apps.fullscreenstatus;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.TreeSet;

/**
 * Video rows with their views and downloads; positions in adPositions are the parsers' empty ad
 * slots and get a plain empty row. Tapping a video opens VideoDetailsActivity.
 */
public class PortraitVideoAdapter extends RecyclerView.Adapter {
    Context context;
    List<StatusItem> items;
    TreeSet adPositions;

    public PortraitVideoAdapter(Context context, List<StatusItem> items, TreeSet adPositions) {
        this.context = context;
        this.items = items;
        this.adPositions = adPositions;
    }

    @Override
    public int getItemViewType(int position) {
        // In the 7-video portrait grid, position 6 yields item_ad_slot and every other position
        // yields item_video.
        return adPositions.contains(position) ? R.layout.item_ad_slot : R.layout.item_video;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is a layout resource id, as getItemViewType returns it.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.item_video) {
            view.setOnClickListener(new VideoClickListener(this));
        }
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        // The ad-slot layout has no video_title, so its holder's title is null and nothing is
        // bound.
        if (videoHolder.title == null) {
            return;
        }
        StatusItem item = items.get(position);
        // Set again on every bind because recycled rows move to new positions; VideoClickListener
        // reads this tag.
        holder.itemView.setTag(Integer.valueOf(position));
        videoHolder.title.setText(item.getTitle());
        videoHolder.stats.setText(item.getViews() + " views  " + item.getDownloads() + " downloads");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
