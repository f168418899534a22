/*
 * RETRY action of the landscape list's "Something went wrong" snackbar; a click starts the list's
 * load again.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class LandscapeErrorRetryListener implements View.OnClickListener {
    final LandscapeLoadTask task;

    LandscapeErrorRetryListener(LandscapeLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        this.task.list.loadVideos();
    }
}
