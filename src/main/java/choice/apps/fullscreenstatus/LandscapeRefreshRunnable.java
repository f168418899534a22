/*
 * Posted work that turns on the landscape list's pull-to-refresh spinner and then starts loading
 * its videos.
 */
package choice.apps.fullscreenstatus;

class LandscapeRefreshRunnable implements Runnable {
    final LandscapeVideoList list;

    LandscapeRefreshRunnable(LandscapeVideoList landscapeVideoList) {
        this.list = landscapeVideoList;
    }

    @Override
    public void run() {
        list.swipeRefresh.setRefreshing(true);
        list.loadVideos();
    }
}
