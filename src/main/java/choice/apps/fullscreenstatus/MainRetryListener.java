/*
 * RETRY action of the main screen's No Data snackbar; it calls loadData again with the original
 * task's view.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class MainRetryListener implements View.OnClickListener {
    final MainLoadTask task;

    MainRetryListener(MainLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        this.task.activity.loadData(this.task.view);
    }
}
