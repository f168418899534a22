/*
 * Handles the text response to the post that VideoDownloadTask sends to 2updatevideodw.php after a
 * finished download. A success only logs the body under the tag "myRes", and a failure is ignored.
 */
package choice.apps.fullscreenstatus;

import cz.msebera.android.httpclient.Header;

import android.util.Log;

class DownloadResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {
    final VideoDownloadTask task;

    DownloadResponseHandler(VideoDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(int i, Header[] headers, String responseBody) {
        Log.d("myRes",responseBody);
    }

    @Override
    public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
    }
}
