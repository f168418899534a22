/*
 * This is the "Retry" action of the failed-download Snackbar. A click passes the task's activity
 * and the clicked view to VideoDetailsActivity.openOrDownloadVideo.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class DownloadRetryListener implements View.OnClickListener {
    final VideoDownloadTask task;
    DownloadRetryListener(VideoDownloadTask task) {
        this.task=task;
    }
    @Override
    public void onClick(View v) {
        VideoDetailsActivity.openOrDownloadVideo(task.activity,v);
    }
}
