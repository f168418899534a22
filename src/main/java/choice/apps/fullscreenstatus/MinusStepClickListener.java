package choice.apps.fullscreenstatus;

import android.view.View;

class MinusStepClickListener implements View.OnClickListener {
    final VideoDetailsActivity activity;

    MinusStepClickListener(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    /**
     * Ignored while loaded is true. The flag blocks repeat taps until the reset scheduled for 2000
     * ms later clears it.
     */
    public void onClick(View view) {
        if (!this.activity.loaded) {
            this.activity.endIndex = -1;
            this.activity.loaded = true;
            this.activity.requestDownload(-1);
            VideoDetailsActivity.scheduleClickReset(this.activity, 2000);
        }
    }
}
