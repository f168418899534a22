/*
 * Handles the positive button of the dialog: it dismisses the dialog and opens this package's page
 * in the system settings, addressed by a package: URI built from getPackageName(). The user grants
 * the permission there; nothing here checks it again when they return.
 */
package choice.apps.fullscreenstatus;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Positive button of the dialog shown once the permission was refused for good: opens this app's
 * page in the system settings, where the user can grant it.
 */
final class GrantPermissionListener implements DialogInterface.OnClickListener {
    final Activity activity;

    GrantPermissionListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
