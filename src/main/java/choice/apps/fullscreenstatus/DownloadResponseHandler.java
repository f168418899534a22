package choice.apps.fullscreenstatus;

import a.a.a.a.e_2;

import android.util.Log;

/**
 * Handler for the post-download request: one overload logs the body, the other does nothing.
 */
class DownloadResponseHandler extends com.a.a.a.ae {
    final VideoDownloadTask task;

    DownloadResponseHandler(VideoDownloadTask task) {
        this.task = task;
    }

    @Override
    public void a(int i, e_2[] headers, String responseBody) {
        Log.d("myRes",responseBody);
    }

    @Override
    public void a(int i, e_2[] headers, String responseBody, Throwable error) {
    }
}
