package choice.apps.fullscreenstatus;

import android.view.View;

/**
 * Click handler for fabTop; makes the same fabTop.b call the scroll listener makes.
 */
class FSScrollToTopListener implements View.OnClickListener {
    final FSVideoListActivity activity;
    FSScrollToTopListener(FSVideoListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.recyclerView.c(0);
        activity.fabTop.b();
    }
}
