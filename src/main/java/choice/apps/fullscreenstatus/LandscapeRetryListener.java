/*
 * RETRY action of the landscape No Data snackbar; a click calls the list's loadVideos again.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class LandscapeRetryListener implements View.OnClickListener {
    final LandscapeLoadTask task;

    LandscapeRetryListener(LandscapeLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        this.task.list.loadVideos();
    }
}
