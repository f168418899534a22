/*
 * Posted by the fragment's onCreateView; it turns on the refresh spinner and starts the first load
 * once the view exists.
 */
package choice.apps.fullscreenstatus;

class VideoListRefreshRunnable implements Runnable {
    final VideoListFragment fragment;

    VideoListRefreshRunnable(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public void run() {
        this.fragment.swipeRefresh.setRefreshing(true);
        this.fragment.loadVideos();
    }
}
