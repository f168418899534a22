/*
 * Handles the go-to-top button on the landscape list: it smooth-scrolls to the first row and hides
 * the button at once, without waiting for the scroll to finish.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class LandscapeScrollToTopListener implements View.OnClickListener {
    final LandscapeVideoList list;

    LandscapeScrollToTopListener(LandscapeVideoList landscapeVideoList) {
        this.list = landscapeVideoList;
    }

    @Override
    public void onClick(View v) {
        this.list.recyclerView.smoothScrollToPosition(0);
        this.list.fab.hide();
    }
}
