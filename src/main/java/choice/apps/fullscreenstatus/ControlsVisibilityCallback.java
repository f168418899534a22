/*
 * Fades the activity's disableOverlay view in when the bottom sheet expands and out when it is
 * hidden. Fade-in makes the view visible at once and runs a 100 ms alpha animation on it. Fade-out
 * runs the animation first, and HideControlsRunnable sets the view GONE 100 ms later. Other
 * states, such as collapsed or dragging, leave the overlay unchanged.
 */
package choice.apps.fullscreenstatus;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

class ControlsVisibilityCallback extends BottomSheetBehavior.BottomSheetCallback {
    final VideoDetailsActivity activity;

    ControlsVisibilityCallback(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    @Override
    public void onSlide(@NonNull View view, float slideOffset) {
    }

    @Override
    public void onStateChanged(@NonNull View view, int newState) {
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            alphaAnimation.setDuration(100);
            this.activity.disableOverlay.setVisibility(View.VISIBLE);
            this.activity.disableOverlay.setAnimation(alphaAnimation);
        } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            AlphaAnimation alphaAnimation2 = new AlphaAnimation(1f, 0f);
            alphaAnimation2.setInterpolator(new AccelerateInterpolator());
            alphaAnimation2.setDuration(100);
            this.activity.disableOverlay.setAnimation(alphaAnimation2);
            // The delay equals the animation duration; removing it would drop the view before the
            // fade is seen.
            new Handler().postDelayed(new HideControlsRunnable(this), 100);
        }
    }
}
