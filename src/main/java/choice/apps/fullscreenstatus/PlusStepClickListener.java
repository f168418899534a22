package choice.apps.fullscreenstatus;

import android.view.View;

class PlusStepClickListener implements View.OnClickListener {
    final VideoDetailsActivity activity;

    PlusStepClickListener(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    /**
     * Ignored while loaded is true. Sets index 1 and blocks further taps for 2000 ms.
     */
    public void onClick(View view) {
        if (!this.activity.loaded) {
            this.activity.endIndex = 1;
            this.activity.loaded = true;
            this.activity.requestDownload(1);
            VideoDetailsActivity.scheduleClickReset(this.activity, 2000);
        }
    }
}
