/*
 * HTTP text response handler that writes a successful body to the debug log under the tag myRes.
 * It ignores failures, so a failed request gives the user no feedback.
 */
package choice.apps.fullscreenstatus;

import cz.msebera.android.httpclient.Header;

import android.util.Log;

class LogResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {
    final VideoDetailsActivity activity;

    LogResponseHandler(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    public void onFailure(int i, Header[] headers, String str, Throwable th) {
    }

    public void onSuccess(int i, Header[] headers, String str) {
        Log.d("myRes", str);
    }
}
