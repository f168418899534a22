/*
 * RETRY action of the main screen's failed-load snackbar; it reruns the activity's loadData with
 * the same view the failed task used.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class MainErrorRetryListener implements View.OnClickListener {
    final MainLoadTask task;

    MainErrorRetryListener(MainLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        this.task.activity.loadData(this.task.view);
    }
}
