package choice.apps.fullscreenstatus;

import android.view.View;

class PlusStepClickListener implements View.OnClickListener {
    final VideoDetailsActivity activity;

    PlusStepClickListener(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    /**
     * Ignored while clicksBlocked is true. Sets shareTarget 1 and blocks further taps for 2000 ms.
     */
    public void onClick(View view) {
        if (!this.activity.clicksBlocked) {
            this.activity.shareTarget = 1;
            this.activity.clicksBlocked = true;
            this.activity.requestDownload(1);
            VideoDetailsActivity.scheduleClickReset(this.activity, 2000);
        }
    }
}
