/*
 * Shows or hides the video list's scroll-to-top button each time the scroll state changes;
 * onScrolled only forwards to the base class.
 */
package choice.apps.fullscreenstatus;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class VideoListScrollListener extends RecyclerView.OnScrollListener {
    final VideoListFragment fragment;

    VideoListScrollListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Example: a first visible position of 4 shows the button and 3 hides it. The cast relies
        // on the GridLayoutManager that VideoListFragment installs.
        if (((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 3) {
            this.fragment.fab.show();
        } else {
            this.fragment.fab.hide();
        }
        super.onScrollStateChanged(recyclerView, newState);
    }
}
