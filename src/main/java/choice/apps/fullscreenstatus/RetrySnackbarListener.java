/*
 * Retry action of the "No Data" snackbar; it reaches the activity through the FetchUrlTask that
 * showed it and reloads related videos.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class RetrySnackbarListener implements View.OnClickListener {
    final FetchUrlTask task;

    RetrySnackbarListener(FetchUrlTask fetchUrlTask) {
        this.task = fetchUrlTask;
    }

    public void onClick(View view) {
        this.task.activity.loadRelatedVideos();
    }
}
