/*
 * Dialog button handler that only cancels its own dialog; StatusUtils uses it as the Cancel button
 * of the second storage-permission dialog.
 */
package choice.apps.fullscreenstatus;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    CancelDialogListener() {
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
