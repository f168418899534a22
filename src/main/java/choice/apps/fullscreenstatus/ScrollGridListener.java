package choice.apps.fullscreenstatus;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class ScrollGridListener extends RecyclerView.OnScrollListener {
    final VideoDetailsActivity activity;

    ScrollGridListener(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Evaluated only when the scroll state changes, not on every scrolled pixel. A value above
        // 3 calls show(); otherwise hide() is called.
        if (((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 3) {
            this.activity.goToTopButton.show();
        } else {
            this.activity.goToTopButton.hide();
        }
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
