/*
 * This is the RETRY action of the error Snackbar from VideoListFetchTask2. A click reloads the
 * task's LatestVideosFragment.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class VideoListErrorRetryListener2 implements View.OnClickListener {
    final VideoListFetchTask2 task;
    VideoListErrorRetryListener2(VideoListFetchTask2 task) {
        this.task = task;
    }
    @Override
    public void onClick(View v) {
        task.fragment.loadVideos();
    }
}
