/*
 * Runnable that first turns on the swipe-refresh spinner and then calls loadVideos on the
 * FSVideoListActivity it holds.
 */
package choice.apps.fullscreenstatus;

class FSRefreshRunnable implements Runnable {
    final FSVideoListActivity activity;
    FSRefreshRunnable(FSVideoListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.swipeRefresh.setRefreshing(true);
        activity.loadVideos();
    }
}
