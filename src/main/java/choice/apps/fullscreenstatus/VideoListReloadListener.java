/*
 * RETRY action of the No Internet Connection snackbar; a click reruns loadVideos, which checks the
 * network again.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class VideoListReloadListener implements View.OnClickListener {
    final VideoListFragment fragment;

    VideoListReloadListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.loadVideos();
    }
}
