package choice.apps.fullscreenstatus;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.fn;

class VideoListScrollListener2 extends fn {
    final LatestVideosFragment fragment;
    VideoListScrollListener2(LatestVideosFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void a(RecyclerView recyclerView, int scrollState) {
        GridLayoutManager linearLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager.o() > 3) {
            fragment.fabTop.a();
        } else {
            fragment.fabTop.b();
        }
        super.a(recyclerView, scrollState);
    }
    @Override
    public void a(RecyclerView recyclerView, int dx, int dy) {
        super.a(recyclerView, dx, dy);
    }
}
