package choice.apps.fullscreenstatus;

import android.view.View;

/**
 * Click handler for fabTop; makes the same fabTop.hide() call the scroll listener makes.
 */
class FSScrollToTopListener implements View.OnClickListener {
    final FSVideoListActivity activity;
    FSScrollToTopListener(FSVideoListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.recyclerView.smoothScrollToPosition(0);
        activity.fabTop.hide();
    }
}
