/*
 * This is the RETRY action of the "No Data" Snackbar from VideoListFetchTask. A click calls
 * loadVideos on the task's activity.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class ListRetryListener implements View.OnClickListener {
    final VideoListFetchTask task;
    ListRetryListener(VideoListFetchTask task) {
        this.task = task;
    }
    @Override
    public void onClick(View v) {
        task.activity.loadVideos();
    }
}
