/*
 * Click handler that expands the activity's reportSheet. While that sheet is expanded,
 * ToggleViewClickListener hides it instead of the share sheet.
 */
package choice.apps.fullscreenstatus;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
    final VideoDetailsActivity activity;

    ShowPanelClickListener(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    public void onClick(View view) {
        this.activity.reportSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
