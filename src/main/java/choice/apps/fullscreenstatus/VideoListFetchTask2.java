package choice.apps.fullscreenstatus;

import android.graphics.Color;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

/**
 * Fetches the list text for LatestVideosFragment, parses it, and retries through loadVideos when
 * the fetch fails.
 */
class VideoListFetchTask2 extends AsyncTask {

    final LatestVideosFragment fragment;
    final String url;
    VideoListFetchTask2(LatestVideosFragment fragment, String url) {
        this.fragment=fragment;
        this.url=url;
    }
    /**
     * Runs in the background. Returns the trimmed body with a newline after each line, or null on
     * any exception, which onTextFetched treats as no connection.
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
        // A page that the pager has removed (the orientation was switched) has nothing to show.
        if (!fragment.isAdded()) {
            return;
        }
        try {
            if (text != null) {

                LatestVideosFragment.parseVideos(fragment, text);

                fragment.refreshLayout.setRefreshing(false);


                //  IF THE JSON ARRAY HAS NO DATA, DISPLAY A MESSAGE TO THE USER AND GIVE THEM THE OPTION TO DO SOMETHING.

                if (fragment.videos.size() != 0) {
                    return;
                }
                fragment.snackbar = Snackbar
                        .make(fragment.getView(), "No Data", Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new VideoListRetryListener2(this));

                fragment.snackbar.setActionTextColor(Color.YELLOW);
                StatusUtils.setViewMargins(fragment.snackbar.getView(),
                        20, 0, 20, 20);
                fragment.snackbar.show();
                return;
            }

            //  IF YOU GET TO THIS POINT IT MEANS THERE'S NO CONNECTION TO THE SERVER.

            fragment.retryCount++;
            if (fragment.retryCount < 3) {
                fragment.loadVideos();
                return;
            }
            fragment.retryCount = 0;
            fragment.refreshLayout.setRefreshing(false);
            fragment.snackbar = Snackbar
                    .make(fragment.getView(), "Something went wrong please try again later", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new VideoListErrorRetryListener2(this));

            fragment.snackbar.setActionTextColor(Color.YELLOW);
            StatusUtils.setViewMargins(fragment.snackbar.getView(),
                    20, 0, 20, 20);
            fragment.snackbar.show();
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            onTextFetched(null);
        }

    }


    @Override
    protected void onPreExecute () {
        super.onPreExecute();

    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Expects a Void array, as loadVideos passes; the URL comes from the constructor.
        return fetchText((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onTextFetched((String) o);
    }
}
