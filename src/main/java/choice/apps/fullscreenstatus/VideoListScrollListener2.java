/*
 * Shows the fragment's fabTop button once the grid's first visible item lies past position 3, and
 * hides it otherwise. The check runs only when the scroll state changes; onScrolled just defers to
 * the base class.
 */
package choice.apps.fullscreenstatus;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class VideoListScrollListener2 extends RecyclerView.OnScrollListener {
    final LatestVideosFragment fragment;
    VideoListScrollListener2(LatestVideosFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // For example, a first visible position of 4 shows the button, while 3 or less hides it.
        if (layoutManager.findFirstVisibleItemPosition() > 3) {
            fragment.fabTop.show();
        } else {
            fragment.fabTop.hide();
        }
        super.onScrollStateChanged(recyclerView, scrollState);
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
