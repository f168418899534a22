package choice.apps.fullscreenstatus;

import android.view.View;

class TwoStepClickListener implements View.OnClickListener {
    final VideoDetailsActivity activity;

    TwoStepClickListener(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    /**
     * Ignored while clicksBlocked is true. Sets shareTarget 2 and blocks further taps for 2000 ms.
     */
    public void onClick(View view) {
        if (!this.activity.clicksBlocked) {
            this.activity.shareTarget = 2;
            this.activity.clicksBlocked = true;
            this.activity.requestDownload(2);
            VideoDetailsActivity.scheduleClickReset(this.activity, 2000);
        }
    }
}
