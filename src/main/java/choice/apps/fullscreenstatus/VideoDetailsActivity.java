/*
 * Shows one video. onCreate reads the StatusItem extra, sets up the player and stats, and wires
 * the download, share and report options and their bottom sheets. It then posts a view count and
 * fetches the related videos, both through the one lazily built AsyncHttpClient and URLs from
 * buildApiUrl. requestDownload checks the target app and storage permission and runs
 * VideoDownloadTask if both pass. If the permission had to be asked first,
 * onRequestPermissionsResult resumes the same download. The small listener and callback classes
 * receive this activity and act on its package-private fields, such as shareTarget, clicksBlocked
 * and the two sheets.
 */
package choice.apps.fullscreenstatus;

import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import choice.apps.fullscreenstatus.widget.CircleProgressView;

/**
 * Plays the video from the "video_model" extra and lists its related videos; from here it can be
 * downloaded, shared through the share sheet or reported through the report sheet.
 */
public class VideoDetailsActivity extends AppCompatActivity {
    /**
     * The code that StatusUtils.requestStoragePermissions uses too.
     */
    static final int STORAGE_REQUEST_CODE = 11111;
    /**
     * Static, shared by every instance of this screen, and created on first use by getHttpClient.
     */
    private static AsyncHttpClient httpClient;
    /**
     * Static like the list screens' snackbars, so it keeps the last offline notice after the
     * activity is gone.
     */
    public static Snackbar noInternetSnackbar;
    StatusItem videoModel;
    String orientation;
    View relatedProgress;
    /**
     * Related videos plus empty ad slots; the adapter gets this same list.
     */
    List<StatusItem> videos = new ArrayList<>();
    TreeSet adPositions = new TreeSet();
    int retryCount;
    RecyclerView relatedRecycler;
    FloatingActionButton goToTopButton;
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    /**
     * Derived from the status id, so the same video always maps to the same notification id.
     */
    int notificationId;
    String downloadFolder;
    CircleProgressView downloadProgress;
    CircleProgressView downloadOptionProgress;
    ImageView downloadIcon;
    /**
     * Chooses what follows the download; 3 means download only, as DownloadClickListener sets it.
     */
    int shareTarget;
    boolean clicksBlocked;
    BottomSheetBehavior shareSheet;
    BottomSheetBehavior reportSheet;
    View disableOverlay;
    RadioGroup reportRadioGroup;
    EditText reportEditText;
    View reportOptionLayout;
    private View downloadOption;
    private TextView downloadLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        // The extra must be present and hold a StatusItem; without it videoModel is null and the
        // next line throws.
        videoModel = (StatusItem) getIntent().getSerializableExtra("video_model");
        orientation = videoModel.getOrientation();
        setTitle(videoModel.getTitle());
        downloadFolder = StatusUtils.removeSpaces(getString(R.string.app_name));
        // "207".hashCode() is 49593, so video 207 always gets that id; getStatusId must be
        // non-null, which category-only items are not.
        notificationId = videoModel.getStatusId().hashCode();
        ((JZVideoPlayerStandard) findViewById(R.id.video_player)).setUp(videoModel.getVideoUrl(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, videoModel.getTitle());
        ((TextView) findViewById(R.id.video_stats)).setText(videoModel.getViews() + " views  " + videoModel.getDownloads() + " downloads");

        downloadOption = findViewById(R.id.download_option);
        downloadOption.setOnClickListener(new DownloadClickListener(this));
        downloadIcon = (ImageView) findViewById(R.id.download_icon);
        downloadLabel = (TextView) findViewById(R.id.download_label);
        downloadProgress = (CircleProgressView) findViewById(R.id.download_progress);
        downloadOptionProgress = (CircleProgressView) findViewById(R.id.download_option_progress);
        // Run once here, so the label says Downloaded only if the expected file already exists
        // when the screen opens.
        updateDownloadOption();

        disableOverlay = findViewById(R.id.disable_overlay);
        disableOverlay.setOnClickListener(new ToggleViewClickListener(this));
        findViewById(R.id.share_option).setOnClickListener(new PanelOpenClickListener(this));
        shareSheet = BottomSheetBehavior.from(findViewById(R.id.share_sheet));
        // Both sheets start hidden and are opened only by their option listeners.
        shareSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        shareSheet.setBottomSheetCallback(new ControlsVisibilityCallback(this));
        findViewById(R.id.share_whatsapp).setOnClickListener(new ZeroStepClickListener(this));
        findViewById(R.id.share_instagram).setOnClickListener(new PlusStepClickListener(this));
        findViewById(R.id.share_facebook).setOnClickListener(new TwoStepClickListener(this));
        findViewById(R.id.share_other).setOnClickListener(new MinusStepClickListener(this));

        reportOptionLayout = findViewById(R.id.report_option);
        reportOptionLayout.setOnClickListener(new ShowPanelClickListener(this));
        findViewById(R.id.report_icon).setOnClickListener(new FilterClickListener(this));
        findViewById(R.id.report_label).setOnClickListener(new SearchClickListener(this));
        reportSheet = BottomSheetBehavior.from(findViewById(R.id.report_sheet));
        reportSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        reportSheet.setBottomSheetCallback(new ErrorClearCallback(this));
        reportRadioGroup = (RadioGroup) findViewById(R.id.report_types);
        reportEditText = (EditText) findViewById(R.id.report_text);
        findViewById(R.id.report_submit).setOnClickListener(new ReportSubmitListener(this));

        relatedProgress = findViewById(R.id.related_progress);
        relatedRecycler = (RecyclerView) findViewById(R.id.related_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // The lookup receives this activity, so it can read adPositions for the related grid.
        layoutManager.setSpanSizeLookup(new GridSpanLookup(this));
        relatedRecycler.setLayoutManager(layoutManager);
        relatedRecycler.addOnScrollListener(new ScrollGridListener(this));
        goToTopButton = (FloatingActionButton) findViewById(R.id.go_to_top);
        goToTopButton.hide();
        goToTopButton.setOnClickListener(new ResetGridClickListener(this));

        RequestParams params = new RequestParams();
        params.put("videotype", orientation);
        params.put("statusid", videoModel.getStatusId());
        // Nothing waits on this response: the related list starts loading right after, whatever
        // the server replies.
        getHttpClient().post(buildApiUrl("2updatevideoview.php"), params, new LogResponseHandler(this));
        loadRelatedVideos();
    }

    static AsyncHttpClient getHttpClient() {
        if (httpClient == null) {
            // Built on the first call and reused afterwards for the view-count and report posts.
            httpClient = new AsyncHttpClient();
        }
        return httpClient;
    }

    static String buildApiUrl(String name) {
        // The name is appended as given, so it may carry a query string, as in loadRelatedVideos.
        return AppController.getInstance().getBaseUrl() + name;
    }

    void loadRelatedVideos() {
        relatedProgress.setVisibility(View.VISIBLE);
        if (StatusUtils.isNetworkAvailable(this)) {
            // For portrait video 207 the URL ends in
            // "2relatedvideolist.php?videotype=portrait&statusid=207".
            new FetchUrlTask(this, buildApiUrl("2relatedvideolist.php?videotype=" + orientation + "&statusid=" + videoModel.getStatusId())).execute();
            return;
        }
        relatedProgress.setVisibility(View.GONE);
        // RETRY goes back through RetryClickListener; the progress view was already hidden just
        // above.
        noInternetSnackbar = Snackbar.make(relatedRecycler, "No Internet Connection!", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new RetryClickListener(this));
        noInternetSnackbar.setActionTextColor(Color.YELLOW);
        StatusUtils.setViewMargins(noInternetSnackbar.getView(), 20, 0, 20, 20);
        noInternetSnackbar.show();
    }

    /**
     * The related videos all come with the key statustitle; an empty full-width item follows every
     * sixth but the last, as in the portrait grid.
     */
    static void parseRelatedVideos(VideoDetailsActivity activity, String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        activity.videos.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // Items take this screen's orientation instead of one from the JSON, so a tapped
            // related video opens its details with the same orientation.
            activity.videos.add(new StatusItem(o.getString("statusid"), o.getString("statustitle"), AppController.getInstance().getMediaBaseUrl() + o.getString("statusurl"), Integer.parseInt(o.getString("downloads")), Integer.parseInt(o.getString("views")), o.getString("catname"), activity.orientation));
            // The same rule as the portrait grid, even for landscape: 6 videos give no slot and 7
            // give one at position 6.
            if ((i + 1) % 6 == 0 && i < array.length() - 1) {
                activity.videos.add(new StatusItem());
                activity.adPositions.add(activity.videos.size() - 1);
            }
        }
        // Anything other than "portrait" gets VideoListAdapter; the layout manager set in onCreate
        // stays at two spans either way.
        activity.relatedRecycler.setAdapter(activity.orientation.equals("portrait")
                ? new PortraitVideoAdapter(activity, activity.videos, activity.adPositions)
                : new VideoListAdapter(activity, activity.videos, activity.adPositions));
    }

    void updateDownloadOption() {
        File file = StatusUtils.getVideoFile(videoModel, downloadFolder);
        // A null file from StatusUtils counts as not downloaded.
        downloadLabel.setText(file != null && file.exists() ? "Downloaded" : "Download");
    }

    /**
     * index is the share target of StatusUtils.shareVideo (-1 any app); the download starts once
     * that app is installed and storage may be written.
     */
    void requestDownload(int index) {
        // The && order means the permission is checked, and possibly requested, only after the app
        // check passes; index -1 becomes 0 there.
        if (StatusUtils.checkTargetAppInstalled(this, index + 1, downloadOption)
                && StatusUtils.checkStoragePermission(this, STORAGE_REQUEST_CODE)) {
            openOrDownloadVideo(this, downloadOption);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant under this request code resumes the download; a denial, or an empty result
        // as when the request is cancelled, does nothing.
        if (requestCode == STORAGE_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The download resumes with downloadOption as its view, whichever control started the
            // request.
            openOrDownloadVideo(this, downloadOption);
        }
    }

    static void scheduleClickReset(VideoDetailsActivity activity, long delayMillis) {
        // Posted to the main looper, so the reset runs on the UI thread after delayMillis,
        // whatever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(new ClickCooldownReset(activity), delayMillis);
    }

    static void openOrDownloadVideo(VideoDetailsActivity activity, View view) {
        // The video URL is the task's only argument; the activity and view go to its constructor.
        new VideoDownloadTask(activity, view).execute(new String[]{activity.videoModel.getVideoUrl()});
    }

    static void openReportWindow(VideoDetailsActivity activity, View view) {
        // Hiding the share sheet first keeps only one sheet open; the view argument is not used.
        activity.shareSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        activity.reportSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    static void sendFeedbackToServer(VideoDetailsActivity activity, int checkedRadioButtonId, String statusId, String text) {
        RequestParams params = new RequestParams();
        params.put("statusid", statusId);
        // checkedRadioButtonId must name a RadioButton in this layout, since its label is sent as
        // the report type.
        params.put("reporttype", ((RadioButton) activity.findViewById(checkedRadioButtonId)).getText().toString());
        params.put("reportmsg", text);
        // Three form fields go to 2reportvideo.php, and ReportResponseHandler receives the reply.
        getHttpClient().post(buildApiUrl("2reportvideo.php"), params, new ReportResponseHandler(activity));
    }
}
