package choice.apps.fullscreenstatus;

import a.a.a.a.e_2;

import android.util.Log;

/**
 * Only logs successful response bodies. The failure callback does nothing, so errors leave no
 * trace.
 */
class LogResponseHandler extends com.a.a.a.ae {
    final VideoDetailsActivity activity;

    LogResponseHandler(VideoDetailsActivity videoDetailsActivity) {
        this.activity = videoDetailsActivity;
    }

    public void a(int i, e_2[] headers, String str, Throwable th) {
    }

    public void a(int i, e_2[] headers, String str) {
        Log.d("myRes", str);
    }
}
