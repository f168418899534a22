/*
 * Retry action of the error snackbar; it reloads related videos on the activity of the
 * FetchUrlTask that failed.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class RetryErrorSnackbarListener implements View.OnClickListener {
    final FetchUrlTask task;

    RetryErrorSnackbarListener(FetchUrlTask fetchUrlTask) {
        this.task = fetchUrlTask;
    }

    public void onClick(View view) {
        this.task.activity.loadRelatedVideos();
    }
}
