/*
 * Gives grid positions listed in the activity's adPositions a span of 2 and all others a span of
 * 1; while adPositions is null every position gets 0.
 */
package choice.apps.fullscreenstatus;

import android.support.v7.widget.GridLayoutManager;

class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final VideoDetailsActivity activity;

    GridSpanLookup(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    @Override
    public int getSpanSize(int i) {
        return this.activity.adPositions != null ?this.activity.adPositions.contains(i)? 2 : 1 : 0;
    }
}
