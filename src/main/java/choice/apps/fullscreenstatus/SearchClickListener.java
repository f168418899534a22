/*
 * Click handler that opens the report window for the tapped view, making the same call as
 * FilterClickListener.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final VideoDetailsActivity activity;

    SearchClickListener(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    public void onClick(View view) {
        VideoDetailsActivity.openReportWindow(this.activity, view);
    }
}
