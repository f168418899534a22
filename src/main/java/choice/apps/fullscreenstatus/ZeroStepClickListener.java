package choice.apps.fullscreenstatus;

import android.view.View;

class ZeroStepClickListener implements View.OnClickListener {
    final VideoDetailsActivity activity;

    ZeroStepClickListener(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    /**
     * Ignored while clicksBlocked is true. Sets shareTarget 0 and blocks further taps for 2000 ms.
     */
    public void onClick(View view) {
        if (!this.activity.clicksBlocked) {
            this.activity.shareTarget = 0;
            this.activity.clicksBlocked = true;
            this.activity.requestDownload(0);
            VideoDetailsActivity.scheduleClickReset(this.activity, 2000);
        }
    }
}
