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

/**
 * Fetches the main screen's data over HTTP in the background and hands it to MainActivity on the
 * main thread. loadContent returns the trimmed body, or null on any failure. handleResult lets the
 * activity parse the body and shows a No Data snackbar if no items result. A null result is
 * counted in the activity's retryCount and triggers another loadData; the third failure in a row
 * resets the count and shows an error snackbar. Both snackbars are anchored on the view passed in
 * at construction.
 */
class MainLoadTask extends AsyncTask<Void, Integer, String> {
    final MainActivity activity;
    final String url;
    /**
     * Serves as the snackbar anchor and is passed back to loadData on every retry, so each retry
     * uses the same view.
     */
    final View view;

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

    MainLoadTask(MainActivity mainActivity, View view, String url) {
        this.activity = mainActivity;
        this.view = view;
        this.url = url;
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        try {
            Snackbar snackbar;
            if (result != null) {
                this.activity.parseData(result);
                // A non-empty list needs no message; only an empty parse result falls through to
                // the No Data snackbar.
                if (this.activity.items.size() != 0) {
                    return;
                }
                MainActivity.statusSnackbar = Snackbar.make(this.view, "No Data", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new MainRetryListener(this));
                MainActivity.statusSnackbar.setActionTextColor(Color.YELLOW);
                StatusUtils.setViewMargins(MainActivity.statusSnackbar.getView(), 20, 0, 20, 20);
                snackbar = MainActivity.statusSnackbar;
            } else {
                // Example starting from retryCount 0: the first two null results reload at counts
                // 1 and 2. The third reaches 3, resets the count to 0 and builds the error
                // snackbar.
                this.activity.retryCount++;
                if (this.activity.retryCount < 3) {
                    this.activity.loadData(this.view);
                    return;
                }
                this.activity.retryCount = 0;
                MainActivity.statusSnackbar = Snackbar.make(this.view, "Something went wrong please try again later", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new MainErrorRetryListener(this));
                MainActivity.statusSnackbar.setActionTextColor(Color.YELLOW);
                StatusUtils.setViewMargins(MainActivity.statusSnackbar.getView(), 20, 0, 20, 20);
                snackbar = MainActivity.statusSnackbar;
            }
            // Each branch that reaches this line has set snackbar, so one show call covers both
            // messages.
            snackbar.show();
        } catch (JSONException e) {
            // A body that does not parse counts as a failed load.
            e.printStackTrace();
            // The null path does not call parseData, so this re-entry cannot come back into this
            // catch through parsing.
            handleResult(null);
        }
    }
}
