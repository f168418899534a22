/*
 * Clears the activity's clicksBlocked flag, so the step click listeners, which ignore taps while
 * it is set, respond again.
 */
package choice.apps.fullscreenstatus;

class ClickCooldownReset implements Runnable {
    final VideoDetailsActivity activity;

    ClickCooldownReset(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    public void run() {
        this.activity.clicksBlocked = false;
    }
}
