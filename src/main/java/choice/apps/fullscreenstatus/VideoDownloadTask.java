/*
 * Downloads one video for VideoDetailsActivity in the background, resuming a partial file on disk,
 * and mirrors progress in two progress views and a notification. onPreExecute builds the
 * notification; doInBackground runs checkAndDownload, which checks storage and network before
 * calling startDownload, which writes the body through copyStream. onProgressUpdate and
 * onPostExecute hand off to updateProgress and onDownloadFinished on the UI thread. The background
 * steps share the contentLength and downloadComplete fields. After a success the task reports the
 * download to the server, refreshes the download option, and may share the video.
 */
package choice.apps.fullscreenstatus;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class VideoDownloadTask extends AsyncTask {
    final VideoDetailsActivity activity;
    HttpResponse response = null;
    HttpGet request = null;
    DefaultHttpClient httpClient = null;
    /**
     * Set only by startDownload and copyStream. checkAndDownload reads it to choose between
     * returning null and returning "failed".
     */
    boolean downloadComplete = false;
    /**
     * The length reported by the first response, or -1 when the server gives none. It is the
     * divisor for progress and the target length of a complete file.
     */
    long contentLength;
    private View progressView;

    public VideoDownloadTask(VideoDetailsActivity activity, View progressView) {
        this.activity = activity;
        this.progressView=progressView;
    }

    /**
     * checkAndDownload does not read the return value; the outcome is signalled through
     * downloadComplete and the file on disk.
     */
    private long startDownload(String url) {

        long totalSize = 0;

        try {

            httpClient = new DefaultHttpClient();

            request = new HttpGet(url);

            // This first plain GET gives the full length. When no file exists, its body is the one
            // saved below.
            response = httpClient.execute(request);

            contentLength = response.getEntity().getContentLength();

            File videoFile = StatusUtils.getVideoFile(activity.videoModel, activity.downloadFolder);

            // A file as long as the server's copy counts as done, and nothing more is read; for
            // example, contentLength 5000000 with a 5000000-byte file. The Toast relies on the
            // Looper that checkAndDownload prepares on this thread.
            if(videoFile.exists() && contentLength==videoFile.length())
            {
                Toast.makeText(activity,"Video already downloaded",Toast.LENGTH_LONG).show();
                downloadComplete = true;
                return totalSize;
            }

            else if (videoFile.exists()) {

                // A second request asks only for the missing tail; for example, a 3000000-byte
                // partial file sends Range: bytes=3000000-.
                httpClient = new DefaultHttpClient();

                request = new HttpGet(url);

                //  resume from the end of the partial file.
                request.addHeader("Range", "bytes=" + videoFile.length() + "-");

                response = httpClient.execute(request);
            }

            // An error answer fails the download instead of being saved as the video.
            if (response.getStatusLine().getStatusCode() >= 300)
                throw new IOException(response.getStatusLine().toString());

            // Opened in "rw" mode so bytes already on disk are kept, unless the answer is not a
            // partial one (206) and so holds the whole file.
            RandomAccessFile output = new RandomAccessFile(videoFile, "rw");
            if (response.getStatusLine().getStatusCode() != 206)
                output.setLength(0);

            // Starts the bars at 0. updateProgress reads only the first element, so the length
            // sent as the second is not shown.
            publishProgress(new Integer[]{0, (int) contentLength});

            totalSize = copyStream(response.getEntity().getContent(), output);

        } catch (Exception ex) {
            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
        }

        return totalSize;
    }

    /**
     * Appends the whole input to the end of output and returns the last read() result, which is -1
     * after a full read. A null input or output returns -1 at once, leaving downloadComplete
     * untouched.
     */
    public int copyStream(InputStream input, RandomAccessFile output)
            throws IOException {
        long count = 0;
        int n = 0;
        if (input == null || output == null) {
            return -1;
        }
        BufferedInputStream in = new BufferedInputStream(input, 8192);
        try {
            byte[] buffer = new byte[8192];

            while ((n = in.read(buffer)) != -1) {
                // Seeking to the current end before each write appends after whatever the file
                // holds. This is what extends a resumed partial file, and it is why a full
                // response must truncate the file first.
                output.seek(output.length());

                //  publish the percentage of the file that has been downloaded, when the length is known.
                if (contentLength > 0)
                    publishProgress(new Integer[]{(int) ((count * 100) / contentLength)});

                // Progress is published before this chunk is written and counts only the bytes
                // read in this call; for example, contentLength 2000000 with count 500000
                // publishes 25.
                output.write(buffer, 0, n);
                count += n;
            }
            // Set when the stream is read to its end and the file has the server's length (any
            // length when it is unknown), or the file was already whole; a stream cut short or an
            // IOException leaves it false.
            downloadComplete = contentLength < 0 || output.length() == contentLength;

        } finally {
            // Runs on every exit from the loop, including an exception, so the file and both
            // streams are closed either way.
            httpClient = null;
            output.close();
            in.close();
            input.close();
        }
        return n;
    }

    /**
     * Runs on the background thread. Returns "no Connection" when offline, "failed" when the
     * download did not end and "no storage" when storage is not mounted, otherwise null;
     * onDownloadFinished treats any non-null result as failure.
     */
    protected String checkAndDownload(String... params) {
        // Gives this background thread a Looper so that startDownload can make its Toast calls.
        // The check avoids a second prepare, which would throw.
        if (Looper.myLooper() == null)
        {
            Looper.prepare();
        }
        Boolean isSDPresent;
        boolean isnetworkConnected = true;

        //  HERE WE WILL LOOK TO MAKE SURE THE SDCARD EXISTS!

        isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            isnetworkConnected = activeNetwork.isConnected();
        } else {
            isnetworkConnected = false;
        }
        // Storage is checked before the network, so unmounted storage returns "no storage" even
        // when offline.
        if (isSDPresent) {

            if (!isnetworkConnected) {
                return "no Connection";
            }

            final String url = params[0];

            startDownload(url);
            if (!downloadComplete) {
                return "failed";
            }
        }

        return isSDPresent ? null : "no storage";
    }

    protected void onDownloadFinished(String result) {

        // Counted on every finish, whether success or failure; for example, the third finish
        // resets the count to 0 and calls onEveryThirdDownload.
        AppController.downloadCount++;

        if(AppController.downloadCount>=3)
        {
            AppController.downloadCount=0;
            AppController.getInstance().onEveryThirdDownload();
        }


        activity.notificationBuilder.setContentText(result == null ? "Download complete" : "Failed to download");

        //  Setting the progress to zero will remove the progress indicator.
        activity.notificationBuilder.setProgress(0, 0, false);


        // Posting under activity.notificationId replaces any notification already shown with that id.
        activity.notificationManager.notify(activity.notificationId, activity.notificationBuilder.build());
        activity.downloadProgress.setVisibility(View.GONE);
        activity.downloadOptionProgress.setVisibility(View.GONE);
        activity.downloadIcon.setVisibility(View.VISIBLE);
        // A failure returns before the server report, the success Snackbar and sharing below.
        if (result != null) {
            //  DOWNLOAD FAILED
            Snackbar.make(activity.relatedRecycler, "Failed to download", Snackbar.LENGTH_LONG)
                    .setAction("Retry", new DownloadRetryListener(this)).show();
            return;
        }
        // Sends orientation and statusid to 2updatevideodw.php; DownloadResponseHandler only logs
        // the answer.
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("videotype", activity.orientation);
        params.put("statusid", activity.videoModel.getStatusId());

        VideoDetailsActivity.getHttpClient().post(VideoDetailsActivity.buildApiUrl("2updatevideodw.php"), params, new DownloadResponseHandler(this));

        StatusUtils.showSnackbar(activity.relatedRecycler, "Download Complete");
        activity.updateDownloadOption();

        // Any shareTarget other than 3 goes straight on to shareVideo.
        if (activity.shareTarget != 3)
            StatusUtils.getInstance().shareVideo(activity, activity.videoModel, activity.shareTarget, activity.downloadFolder);
    }

    /**
     * Treats progress[0] as a value from 0 to 100 for both progress views and the notification
     * bar, and re-posts the notification on every call.
     */
    protected void updateProgress(Integer... progress) {
        activity.downloadProgress.setText(String.valueOf(progress[0]));
        activity.downloadProgress.setProgress(progress[0]);

        activity.downloadOptionProgress.setText(String.valueOf(progress[0]));
        activity.downloadOptionProgress.setProgress(progress[0]);

        //  Update progress bar.
        activity.notificationBuilder.setProgress(100, progress[0], false);
        activity.notificationManager.notify(activity.notificationId, activity.notificationBuilder.build());
        super.onProgressUpdate(progress);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast requires execute to be called with String arguments; any other element type
        // throws ClassCastException here.
        return checkAndDownload((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onDownloadFinished((String) o);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Integer[]) values);
    }

    /**
     * Runs on the UI thread before doInBackground, so the notification builder and manager exist
     * before updateProgress or onDownloadFinished use them.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.push_notify_icon1);

        //  Setup the Notification.
        activity.notificationManager = (NotificationManager) (activity.getSystemService(Context.NOTIFICATION_SERVICE));

        activity.notificationBuilder = new android.support.v4.app.NotificationCompat.Builder(activity,"default");

        activity.notificationBuilder.setContentTitle((activity.videoModel.getTitle() +
                ".mp4"))
                .setContentText("Download in progress")
                .setSmallIcon((R.drawable.ic_download_1))
                .setLargeIcon(icon)
                .setAutoCancel(true);

        // Tapping the notification opens VideoDetailsActivity for this videoModel, with its parent
        // activities placed under it on the back stack.
        Intent resultIntent = new Intent(activity.getApplicationContext(), VideoDetailsActivity.class);
        resultIntent.putExtra("video_model", activity.videoModel);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(activity.getApplicationContext());
        stackBuilder.addParentStack(VideoDetailsActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // on every download.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);
        activity.notificationBuilder.setContentIntent(resultPendingIntent);
        activity.downloadProgress.setVisibility(View.VISIBLE);
        activity.downloadOptionProgress.setVisibility(View.VISIBLE);
        activity.downloadIcon.setVisibility(View.INVISIBLE);

        try {
            // Releases every player before the download starts; any exception from that call is
            // only logged.
            cn.jzvd.JZVideoPlayer.releaseAllVideos();
        }catch(Exception e)
        {
            e.printStackTrace();
        }

    }
}
