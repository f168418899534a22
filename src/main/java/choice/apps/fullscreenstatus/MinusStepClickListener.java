package choice.apps.fullscreenstatus;

import android.view.View;

class MinusStepClickListener implements View.OnClickListener {
    final VideoDetailsActivity activity;

    MinusStepClickListener(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    /**
     * Ignored while clicksBlocked is true. The flag blocks repeat taps until the reset scheduled for 2000
     * ms later clears it.
     */
    public void onClick(View view) {
        if (!this.activity.clicksBlocked) {
            this.activity.shareTarget = -1;
            this.activity.clicksBlocked = true;
            this.activity.requestDownload(-1);
            VideoDetailsActivity.scheduleClickReset(this.activity, 2000);
        }
    }
}
