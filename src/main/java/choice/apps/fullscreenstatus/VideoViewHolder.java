/*
 * Looks up the title and stats views once per inflated row; for the ad-slot layout both lookups
 * find nothing, and onBindViewHolder uses the null title to skip binding.
 */
package choice.apps.fullscreenstatus;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Holds a video row, or an ad slot, whose title and stats are null.
 */
public class VideoViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView stats;

    public VideoViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.video_title);
        stats = (TextView) itemView.findViewById(R.id.video_stats);
    }
}
