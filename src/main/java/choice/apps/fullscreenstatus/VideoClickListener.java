/*
 * Handles taps on video rows; the adapter creates one per row. It finds the item by the position
 * tag that onBindViewHolder wrote and starts VideoDetailsActivity with that item as the
 * video_model extra.
 */
package choice.apps.fullscreenstatus;

import android.content.Intent;
import android.view.View;

class VideoClickListener implements View.OnClickListener {
    final PortraitVideoAdapter adapter;

    VideoClickListener(PortraitVideoAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Opens the tapped video's details; the row position comes from the view tag.
     */
    public void onClick(View view) {
        // The tag is set whenever the row is bound, so it matches the item the row shows now.
        StatusItem item = adapter.items.get((Integer) view.getTag());
        Intent intent = new Intent(adapter.context, VideoDetailsActivity.class);
        intent.putExtra("video_model", item);
        adapter.context.startActivity(intent);
    }
}
