/*
 * Positive button of the storage rationale dialog. It cancels the dialog, then requests
 * write-external-storage permission with the caller's request code, so the answer reaches that
 * activity's permission callback under the same code.
 */
package choice.apps.fullscreenstatus;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class StoragePermissionListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final int requestCode;

    StoragePermissionListener(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},this.requestCode);
    }
}
