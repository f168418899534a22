/*
 * RETRY action of the No Data snackbar from a finished load; a click calls the fragment's
 * loadVideos again.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class VideoListRetryListener implements View.OnClickListener {
    final VideoListLoadTask task;

    VideoListRetryListener(VideoListLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        this.task.fragment.loadVideos();
    }
}
