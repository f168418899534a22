package choice.apps.fullscreenstatus;

import android.view.View;

/**
 * Click handler for fabTop; makes the same fabTop.hide() call the scroll listener makes near the top.
 */
class VideoListScrollToTopListener implements View.OnClickListener {
    final LatestVideosFragment fragment;
    VideoListScrollToTopListener(LatestVideosFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.recyclerView.smoothScrollToPosition(0);
        fragment.fabTop.hide();
    }
}
