/*
 * Receives MediaScannerConnection scan callbacks and writes the scanned path and the content URI
 * it got to the log under the tag MediaScan; it changes no state.
 */
package choice.apps.fullscreenstatus;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Logs each file that the media scanner has added.
 */
class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("MediaScan", "Scanned " + path + " as " + uri);
    }
}
