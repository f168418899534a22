package choice.apps.fullscreenstatus;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.fn;

class FSScrollListener extends fn {
    final FSVideoListActivity activity;
    FSScrollListener(FSVideoListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void a(RecyclerView recyclerView, int scrollState) {
        GridLayoutManager linearLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager.o() > 3) {
            activity.fabTop.a();
        } else {
            activity.fabTop.b();
        }
        super.a(recyclerView, scrollState);
    }
    @Override
    public void a(RecyclerView recyclerView, int dx, int dy) {
        super.a(recyclerView, dx, dy);
    }
}
