/*
 * Click handler that reloads the list by calling loadVideos on the FSVideoListActivity it was
 * given.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class FSRefreshClickListener implements View.OnClickListener {
    final FSVideoListActivity activity;
    FSRefreshClickListener(FSVideoListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.loadVideos();
    }
}
