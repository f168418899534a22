/*
 * Click handler that expands the activity's shareSheet. ToggleViewClickListener hides that sheet
 * again when the report sheet is not expanded.
 */
package choice.apps.fullscreenstatus;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class PanelOpenClickListener implements View.OnClickListener {
    final VideoDetailsActivity activity;

    PanelOpenClickListener(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    public void onClick(View view) {
        this.activity.shareSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
