/*
 * Dialog button handler that only cancels its dialog; StatusUtils uses it as the Cancel button of
 * the rationale prompt.
 */
package choice.apps.fullscreenstatus;

import android.content.DialogInterface;

final class NoOpCancelListener implements DialogInterface.OnClickListener {
    NoOpCancelListener() {
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
