/*
 * Hides one bottom sheet per click: the report sheet when it is expanded, otherwise the share
 * sheet. A report sheet in any other state is left alone.
 */
package choice.apps.fullscreenstatus;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class ToggleViewClickListener implements View.OnClickListener {
    final VideoDetailsActivity activity;

    ToggleViewClickListener(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    public void onClick(View view) {
        (this.activity.reportSheet.getState() == BottomSheetBehavior.STATE_EXPANDED ? this.activity.reportSheet : this.activity.shareSheet).setState(BottomSheetBehavior.STATE_HIDDEN);
    }
}
