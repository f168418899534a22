/*
 * Fetches one video list in the background and applies the result to its fragment on the main
 * thread. loadContent returns the trimmed response body, or null on any failure. handleResult
 * parses the body through the fragment and shows a No Data snackbar when the list is empty. A
 * failure is counted in the fragment's retryCount and triggers another load; the third failure in
 * a row resets the count and shows an error snackbar whose RETRY reloads.
 */
package choice.apps.fullscreenstatus;

import android.graphics.Color;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

class VideoListLoadTask extends AsyncTask<Void, Integer, String> {
    final VideoListFragment fragment;
    final String url;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on the background thread and joins the lines with newlines before trimming. Any
     * exception returns null, including the IOException that getInputStream throws for an HTTP
     * error status.
     */
    protected String loadContent(Void... arg0) {
        try {
            URL url = new URL(this.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            return sb.toString().trim();
        } catch (Exception e2) {
            return null;
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return loadContent(params);
    }

    @Override
    protected void onPostExecute(String strjSON) {
        handleResult(strjSON);
    }

    VideoListLoadTask(VideoListFragment videoListFragment, String url) {
        this.fragment = videoListFragment;
        this.url = url;
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        // A page that the pager has removed (the orientation was switched) has nothing to show.
        if (!this.fragment.isAdded()) {
            return;
        }
        try {
            Snackbar snackbar;
            if (result != null) {
                this.fragment.parseVideos(result);
                // The spinner stops only after parsing succeeds. A parse error goes down the null
                // path instead, where a retry turns the spinner back on.
                this.fragment.swipeRefresh.setRefreshing(false);
                if (this.fragment.items.size() != 0) {
                    return;
                }
                VideoListFragment.statusSnackbar = Snackbar.make(this.fragment.getView(), "No Data", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new VideoListRetryListener(this));
                VideoListFragment.statusSnackbar.setActionTextColor(Color.YELLOW);
                StatusUtils.setViewMargins(VideoListFragment.statusSnackbar.getView(), 20, 0, 20, 20);
                snackbar = VideoListFragment.statusSnackbar;
            } else {
                // Example starting from retryCount 0: the first two failures reload at counts 1
                // and 2. The third reaches 3, resets the count, stops the spinner and builds the
                // error snackbar.
                this.fragment.retryCount++;
                if (this.fragment.retryCount < 3) {
                    this.fragment.loadVideos();
                    return;
                }
                this.fragment.retryCount = 0;
                this.fragment.swipeRefresh.setRefreshing(false);
                VideoListFragment.statusSnackbar = Snackbar.make(this.fragment.getView(), "Something went wrong please try again later", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new VideoListErrorRetryListener(this));
                VideoListFragment.statusSnackbar.setActionTextColor(Color.YELLOW);
                StatusUtils.setViewMargins(VideoListFragment.statusSnackbar.getView(), 20, 0, 20, 20);
                snackbar = VideoListFragment.statusSnackbar;
            }
            // Each branch that reaches this line has set snackbar, so one show call covers both
            // messages.
            snackbar.show();
        } catch (JSONException | NumberFormatException e) {
            // A body that does not parse counts as a failed load.
            e.printStackTrace();
            // The null path calls loadVideos rather than parseVideos, so this re-entry does not
            // come back into this catch.
            handleResult(null);
        }
    }
}
