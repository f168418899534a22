/*
 * Clears the error mark on the report text field once the sheet is hidden, so a "Required" error
 * from a rejected submit is gone when the sheet reopens.
 */
package choice.apps.fullscreenstatus;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class ErrorClearCallback extends BottomSheetBehavior.BottomSheetCallback {
    final VideoDetailsActivity activity;

    ErrorClearCallback(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    @Override
    public void onSlide(@NonNull View view, float slideOffset) {
    }

    @Override
    public void onStateChanged(@NonNull View view, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            this.activity.reportEditText.setError(null);
        }
    }
}
