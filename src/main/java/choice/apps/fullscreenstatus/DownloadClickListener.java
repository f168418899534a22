/*
 * Handles a tap on the details screen's download option: it sets the share target to download-only
 * and starts requestDownload with index -1, which that method turns into target 0 for its install
 * check.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final VideoDetailsActivity activity;

    DownloadClickListener(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    /**
     * Download only: shareTarget 3 skips the share step, and no target app is needed.
     */
    public void onClick(View view) {
        this.activity.shareTarget = 3;
        this.activity.requestDownload(-1);
    }
}
