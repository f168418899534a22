/*
 * Fetches the video list text for FSVideoListActivity and passes it to the activity's parser.
 * doInBackground reads the whole response through fetchText, which returns null on any exception,
 * and onPostExecute hands the text to onTextFetched on the UI thread. There, parsed text that
 * yields no items shows a "No Data" Snackbar. Null text counts a failure in the activity's
 * retryCount and retries up to two times before showing an error Snackbar. Every Snackbar is
 * stored in the static FSVideoListActivity.snackbar.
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

class VideoListFetchTask extends AsyncTask {

    final FSVideoListActivity activity;
    final String url;
    VideoListFetchTask(FSVideoListActivity activity, String url) {
        this.activity=activity;
        this.url=url;
    }
    /**
     * Joins the lines with "\n" and trims the result. Any exception, including an HTTP error
     * status that makes getInputStream throw, returns null.
     */
    protected String fetchText(Void... params) {
        try {
            URL u = new URL(url);
            HttpURLConnection con = (HttpURLConnection) u.openConnection();
            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    con.getInputStream()));
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
            return sb.toString().trim();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs on the UI thread. A body that does not parse is handled as a failed fetch.
     */
    protected void onTextFetched(String text) {

        super.onPostExecute(text);
        try {
            if (text != null) {

                // A parse that throws is caught below and treated as a failed fetch.
                FSVideoListActivity.parseVideos(this.activity,text);

                activity.swipeRefresh.setRefreshing(false);


        //  IF THE JSON ARRAY HAS NO DATA, DISPLAY A MESSAGE TO THE USER AND GIVE THEM THE OPTION TO DO SOMETHING.

                if (activity.items.size() != 0) {
                    // A non-empty list finishes here, with the spinner already stopped.
                    return;
                }
                FSVideoListActivity.snackbar = Snackbar
                        .make(activity.swipeRefresh, "No Data", Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new ListRetryListener(this));

                FSVideoListActivity.snackbar.setActionTextColor(Color.YELLOW);
                StatusUtils.setViewMargins(FSVideoListActivity.snackbar.getView(),
                        20, 0, 20, 20);
                FSVideoListActivity.snackbar.show();
                return;
            }

            //  IF YOU GET TO THIS POINT IT MEANS THERE'S NO CONNECTION TO THE SERVER.

            activity.retryCount++;
            // Starting from 0, the first and second failures retry at once. The third failure
            // resets the count to 0 and shows the error Snackbar.
            if (activity.retryCount < 3) {
                activity.loadVideos();
                return;
            }
            activity.retryCount = 0;
            activity.swipeRefresh.setRefreshing(false);
            FSVideoListActivity.snackbar = Snackbar
                    .make(activity.swipeRefresh, "Something went wrong please try again later", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new ListErrorRetryListener(this));

            FSVideoListActivity.snackbar.setActionTextColor(Color.YELLOW);
            StatusUtils.setViewMargins(FSVideoListActivity.snackbar.getView(),
                    20, 0, 20, 20);
            FSVideoListActivity.snackbar.show();
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            // Re-enters as a null result, so a body that does not parse counts toward retryCount
            // just like a failed connection.
            onTextFetched(null);
        }

    }


        @Override
        protected void onPreExecute () {
        super.onPreExecute();

    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast requires execute to be given a Void array, as in execute(new Void[0]).
        return fetchText((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onTextFetched((String) o);
    }
}
