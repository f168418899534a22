package choice.apps.fullscreenstatus;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class LandscapeScrollListener extends RecyclerView.OnScrollListener {
    final LandscapeVideoList list;

    LandscapeScrollListener(LandscapeVideoList landscapeVideoList) {
        this.list = landscapeVideoList;
    }

    /**
     * onScrolled only forwards; the o() check runs only when the scroll state changes.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Throws ClassCastException unless the RecyclerView uses a GridLayoutManager.
        if (((GridLayoutManager) recyclerView.getLayoutManager()).o() > 3) {
            this.list.fab.a();
        } else {
            this.list.fab.b();
        }
        super.onScrollStateChanged(recyclerView, newState);
    }
}
