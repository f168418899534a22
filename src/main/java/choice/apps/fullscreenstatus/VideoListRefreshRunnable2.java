/*
 * Posted from LatestVideosFragment.onCreateView. It turns on the refresh spinner and starts the
 * first loadVideos.
 */
package choice.apps.fullscreenstatus;

class VideoListRefreshRunnable2 implements Runnable {
    final LatestVideosFragment fragment;
    VideoListRefreshRunnable2(LatestVideosFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
        fragment.loadVideos();
    }
}
