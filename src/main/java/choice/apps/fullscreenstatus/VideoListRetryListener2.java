/*
 * This is the RETRY action of the "No Data" Snackbar from VideoListFetchTask2. A click reloads the
 * task's fragment.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class VideoListRetryListener2 implements View.OnClickListener {
    final VideoListFetchTask2 task;
    VideoListRetryListener2(VideoListFetchTask2 task) {
        this.task = task;
    }
    @Override
    public void onClick(View v) {
        task.fragment.loadVideos();
    }
}
