/*
 * Shows the outcome of a submitted report as a snackbar on reportOptionLayout. Only a body exactly
 * equal to "1" counts as success. Any other body, including "1" with surrounding whitespace, and
 * any transport failure show the failure message.
 */
package choice.apps.fullscreenstatus;

import cz.msebera.android.httpclient.Header;

import android.util.Log;

class ReportResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {
    final VideoDetailsActivity activity;

    ReportResponseHandler(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    public void onFailure(int i, Header[] headers, String str, Throwable th) {
        StatusUtils.showSnackbar(this.activity.reportOptionLayout, "Failed to submit report");
    }

    public void onSuccess(int i, Header[] headers, String str) {
        Log.d("myRes", str);
        if (str.equals("1")) {
            StatusUtils.showSnackbar(this.activity.reportOptionLayout, "Report submitted successfully");
        } else {
            StatusUtils.showSnackbar(this.activity.reportOptionLayout, "Failed to submit report");
        }
    }
}
