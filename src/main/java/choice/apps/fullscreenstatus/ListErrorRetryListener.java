/*
 * This is the RETRY action of the "Something went wrong" Snackbar. A click reloads through the
 * task's FSVideoListActivity.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class ListErrorRetryListener implements View.OnClickListener {
    final VideoListFetchTask task;
    ListErrorRetryListener(VideoListFetchTask task) {
        this.task = task;
    }
    @Override
    public void onClick(View v) {
        task.activity.loadVideos();
    }
}
