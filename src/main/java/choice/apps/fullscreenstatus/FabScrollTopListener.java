package choice.apps.fullscreenstatus;

import android.view.View;

class FabScrollTopListener implements View.OnClickListener {
    final VideoListFragment fragment;

    FabScrollTopListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.recyclerView.c(0);
        // Calls fab.b() itself, as the scroll listener does for o() of 3 or less.
        this.fragment.fab.b();
    }
}
