/*
 * Gives grid span sizes from the fragment's adPositions set. A filler position in the set spans
 * both columns of the two-column grid, any other spans 1, and a null set gives 0.
 */
package choice.apps.fullscreenstatus;

import android.support.v7.widget.GridLayoutManager;

class VideoListSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final LatestVideosFragment fragment;
    VideoListSpanSizeLookup(LatestVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        if (fragment.adPositions != null) {
            if (fragment.adPositions.contains(position))
                return 2;
            else
                return 1;
        } else
            return 0;
    }
}
