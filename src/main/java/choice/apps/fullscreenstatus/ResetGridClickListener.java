package choice.apps.fullscreenstatus;

import android.view.View;

class ResetGridClickListener implements View.OnClickListener {
    final VideoDetailsActivity activity;

    ResetGridClickListener(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    /**
     * Passes 0 to the recycler, then calls hide(), the same call ScrollGridListener makes when the
     * first visible position is 3 or less.
     */
    public void onClick(View view) {
        this.activity.relatedRecycler.smoothScrollToPosition(0);
        this.activity.goToTopButton.hide();
    }
}
