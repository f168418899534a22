package choice.apps.fullscreenstatus;

import android.view.View;

class FabScrollTopListener implements View.OnClickListener {
    final VideoListFragment fragment;

    FabScrollTopListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.recyclerView.smoothScrollToPosition(0);
        // Calls fab.hide() itself, as the scroll listener does for findFirstVisibleItemPosition() of 3 or less.
        this.fragment.fab.hide();
    }
}
