/*
 * This is the RETRY action of the offline Snackbar in LatestVideosFragment.loadVideos. A click
 * runs loadVideos again, which rechecks the network.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class VideoListRetryClickListener implements View.OnClickListener {
    final LatestVideosFragment fragment;
    VideoListRetryClickListener(LatestVideosFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.loadVideos();
    }
}
