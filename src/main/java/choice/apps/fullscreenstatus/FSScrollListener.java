/*
 * Shows the activity's fabTop button once the grid's first visible item lies past position 3, and
 * hides it otherwise. The check runs only when the scroll state changes; onScrolled just defers to
 * the base class.
 */
package choice.apps.fullscreenstatus;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class FSScrollListener extends RecyclerView.OnScrollListener {
    final FSVideoListActivity activity;
    FSScrollListener(FSVideoListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // For example, a first visible position of 4 shows the button, while 3 or less hides it.
        if (layoutManager.findFirstVisibleItemPosition() > 3) {
            activity.fabTop.show();
        } else {
            activity.fabTop.hide();
        }
        super.onScrollStateChanged(recyclerView, scrollState);
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
