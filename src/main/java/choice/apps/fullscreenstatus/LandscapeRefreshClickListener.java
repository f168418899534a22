/*
 * Click handler that starts a fresh load of the landscape video list it was built with.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class LandscapeRefreshClickListener implements View.OnClickListener {
    final LandscapeVideoList list;

    LandscapeRefreshClickListener(LandscapeVideoList landscapeVideoList) {
        this.list = landscapeVideoList;
    }

    @Override
    public void onClick(View v) {
        list.loadVideos();
    }
}
