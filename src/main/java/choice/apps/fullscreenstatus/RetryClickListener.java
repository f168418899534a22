/*
 * Click handler that reloads related videos through loadRelatedVideos without changing retryCount.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final VideoDetailsActivity activity;

    RetryClickListener(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    public void onClick(View view) {
        this.activity.loadRelatedVideos();
    }
}
