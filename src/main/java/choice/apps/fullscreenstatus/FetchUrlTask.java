/*
 * Downloads the related-videos feed on a background thread and hands the text to
 * VideoDetailsActivity for parsing. doInBackground reads the whole body through fetchContent.
 * onPostExecute passes it on the main thread to handleResult, which parses it, retries through
 * loadRelatedVideos, or shows a snackbar with a retry action. State is shared with the activity:
 * retryCount, the videos list, relatedProgress and the static noInternetSnackbar.
 */
package choice.apps.fullscreenstatus;

import android.graphics.Color;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

class FetchUrlTask extends AsyncTask<Void, Void, String> {
    final VideoDetailsActivity activity;
    final String url;

    FetchUrlTask(VideoDetailsActivity videoDetailsActivity, String str) {
        this.activity = videoDetailsActivity;
        this.url = str;
    }

    /**
     * Returns the body with every line ending in a newline and outer whitespace trimmed. Any
     * exception while connecting or reading yields null, which handleResult treats as a failed
     * attempt.
     */
    protected String fetchContent(Void... voidArr) {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(this.url).openConnection();
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuilder.append(new StringBuilder().append(readLine).append("\n").toString());
            }
            return stringBuilder.toString().trim();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null means failure. A non-null body is parsed first; if parsing leaves the video list empty,
     * a "No Data" snackbar is shown instead of counting a failure.
     */
    protected void handleResult(String str) {
        super.onPostExecute(str);
        try {
            if (str != null) {
                // Fills activity.videos from the body; this can throw JSONException or
                // NumberFormatException, which are handled as a failed attempt below.
                VideoDetailsActivity.parseRelatedVideos(this.activity, str);
                this.activity.relatedProgress.setVisibility(View.GONE);
                // A non-empty list needs nothing more, since the progress view is already hidden.
                if (this.activity.videos.size() != 0) {
                    return;
                }
                VideoDetailsActivity.noInternetSnackbar = Snackbar.make(this.activity.relatedRecycler, "No Data", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new RetrySnackbarListener(this));
                VideoDetailsActivity.noInternetSnackbar.setActionTextColor(Color.YELLOW);
                StatusUtils.setViewMargins(VideoDetailsActivity.noInternetSnackbar.getView(), 20, 0, 20, 20);
                VideoDetailsActivity.noInternetSnackbar.show();
                return;
            }
            // retryCount counts failed attempts. Starting from 0, the third failure shows the
            // error snackbar and resets the count to 0.
            this.activity.retryCount = this.activity.retryCount + 1;
            if (this.activity.retryCount < 3) {
                this.activity.loadRelatedVideos();
                return;
            }
            this.activity.retryCount = 0;
            this.activity.relatedProgress.setVisibility(View.GONE);
            // retryCount is back at 0 here, so a tap on RETRY allows up to three more attempts
            // before this snackbar returns.
            VideoDetailsActivity.noInternetSnackbar = Snackbar.make(this.activity.relatedRecycler, "Something went wrong please try again later", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new RetryErrorSnackbarListener(this));
            VideoDetailsActivity.noInternetSnackbar.setActionTextColor(Color.YELLOW);
            StatusUtils.setViewMargins(VideoDetailsActivity.noInternetSnackbar.getView(), 20, 0, 20, 20);
            VideoDetailsActivity.noInternetSnackbar.show();
        } catch (JSONException | NumberFormatException e) {
            // A body that does not parse counts as a failed request.
            e.printStackTrace();
            handleResult(null);
        }
    }

    /**
     * Runs on the worker thread; only the network read happens here, and all view updates wait for
     * onPostExecute.
     */
    protected String doInBackground(Void... voidArr) {
        return fetchContent(voidArr);
    }

    protected void onPostExecute(String str) {
        handleResult(str);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }
}
