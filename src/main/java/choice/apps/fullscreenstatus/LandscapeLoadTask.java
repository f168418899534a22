/*
 * Loads a landscape video list over HTTP in the background and applies the result to its
 * LandscapeVideoList on the main thread. loadContent returns the trimmed response body, or null on
 * any failure. handleResult parses a body into the list, stops the refresh spinner and shows a No
 * Data snackbar when the list is empty. A null result is counted in the list's retryCount and
 * triggers another load; after the third failure in a row the count is reset and an error snackbar
 * with RETRY is shown.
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

class LandscapeLoadTask extends AsyncTask<Void, Integer, String> {
    final LandscapeVideoList list;
    final String url;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on the background thread. It joins the body's lines with newlines and trims the end.
     * Any exception returns null, including the IOException that getInputStream throws for an HTTP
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

    LandscapeLoadTask(LandscapeVideoList landscapeVideoList, String url) {
        this.list = landscapeVideoList;
        this.url = url;
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        try {
            if (result != null) {
                list.parseVideos(result);
                list.swipeRefresh.setRefreshing(false);
                // An empty array still counts as a successful load, so retryCount is not touched;
                // the snackbar stays until its RETRY action starts a new load.
                if (list.items.size() == 0) {
                    LandscapeVideoList.statusSnackbar = Snackbar.make(list.swipeRefresh, "No Data", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new LandscapeRetryListener(this));
                    LandscapeVideoList.statusSnackbar.setActionTextColor(Color.YELLOW);
                    StatusUtils.setViewMargins(LandscapeVideoList.statusSnackbar.getView(), 20, 0, 20, 20);
                    LandscapeVideoList.statusSnackbar.show();
                    return;
                }
                return;
            }
            // Example starting from retryCount 0: the first and second null results reload at
            // counts 1 and 2. The third reaches 3, resets the count to 0 and falls through to the
            // error snackbar.
            list.retryCount++;
            if (list.retryCount < 3) {
                list.loadVideos();
                return;
            }
            list.retryCount = 0;
            list.swipeRefresh.setRefreshing(false);
            LandscapeVideoList.statusSnackbar = Snackbar.make(list.swipeRefresh, "Something went wrong please try again later", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new LandscapeErrorRetryListener(this));
            LandscapeVideoList.statusSnackbar.setActionTextColor(Color.YELLOW);
            StatusUtils.setViewMargins(LandscapeVideoList.statusSnackbar.getView(), 20, 0, 20, 20);
            LandscapeVideoList.statusSnackbar.show();
        } catch (JSONException | NumberFormatException e) {
            // A body that does not parse counts as a failed load.
            e.printStackTrace();
            // The null path never calls parseVideos, so this re-entry cannot land back in this
            // catch through parsing.
            handleResult(null);
        }
    }
}
