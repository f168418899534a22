/*
 * Shows the landscape list's scroll-to-top button while the grid is scrolled down and hides it
 * near the top.
 */
package choice.apps.fullscreenstatus;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class LandscapeScrollListener extends RecyclerView.OnScrollListener {
    final LandscapeVideoList list;

    LandscapeScrollListener(LandscapeVideoList landscapeVideoList) {
        this.list = landscapeVideoList;
    }

    /**
     * onScrolled only forwards; the findFirstVisibleItemPosition() check runs only when the scroll state changes.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Example: a first visible position of 4 shows the button, and positions 0 to 3 hide it.
        // The cast requires the RecyclerView to use a GridLayoutManager.
        if (((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 3) {
            this.list.fab.show();
        } else {
            this.list.fab.hide();
        }
        super.onScrollStateChanged(recyclerView, newState);
    }
}
