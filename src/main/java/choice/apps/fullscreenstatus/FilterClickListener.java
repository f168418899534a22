/*
 * Click handler that opens the report window for the tapped view through
 * VideoDetailsActivity.openReportWindow; SearchClickListener makes the same call.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class FilterClickListener implements View.OnClickListener {
    final VideoDetailsActivity activity;

    FilterClickListener(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    public void onClick(View view) {
        VideoDetailsActivity.openReportWindow(this.activity, view);
    }
}
