/*
 * RETRY action of the video list's "Something went wrong" snackbar; a click runs loadVideos again,
 * which turns the refresh spinner back on.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class VideoListErrorRetryListener implements View.OnClickListener {
    final VideoListLoadTask task;

    VideoListErrorRetryListener(VideoListLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        this.task.fragment.loadVideos();
    }
}
