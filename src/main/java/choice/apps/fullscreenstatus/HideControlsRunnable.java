/*
 * Second half of the overlay fade-out: after the 100 ms animation it sets the activity's
 * disableOverlay to GONE through the owning callback.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class HideControlsRunnable implements Runnable {
    final ControlsVisibilityCallback owner;

    HideControlsRunnable(ControlsVisibilityCallback controlsVisibilityCallback) {
        this.owner = controlsVisibilityCallback;
    }

    public void run() {
        this.owner.activity.disableOverlay.setVisibility(View.GONE);
    }
}
