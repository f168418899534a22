/*
 * Drives VideoDetailsActivity under Robolectric against a local status server that each test
 * starts, covering download progress and failures, the storage-permission flow, sharing and
 * interstitial counting. Each test opens the activity with a StatusItem whose media URL points at
 * that server, taps views, then waits on what the activity leaves behind: its notification, the
 * latest StatusUtils snackbar, the next started intent or the file under its download folder. The
 * static counters and the snackbar are shared across tests, so setUp clears them before any
 * activity is built, and tearDown stops the server so the next test can bind its own.
 */
package choice.apps.fullscreenstatus;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import choice.apps.fullscreenstatus.ads.InterstitialAd;
import choice.apps.fullscreenstatus.server.StatusServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadShareTest {
    private StatusServer server;
    private VideoDetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        AppController.downloadCount = 0;
        InterstitialAd.shownCount = 0;
        StatusUtils.snackbar = null;
        // The preference stored under the permission name is set false so no earlier test can
        // carry a stored permission state into this one.
        AppController.getInstance().getPrefs().setBoolean(WRITE_EXTERNAL_STORAGE, false);
        // Mounted storage is the normal state; the failure test switches it to unmounted for one
        // attempt and back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = Waits.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The media URL is the base URL plus "p" + id + ".mp4", so id "3" points at p3.mp4, the same
     * file media("3") reads from disk; that is what lets downloaded bytes be compared exactly.
     * setup() runs the activity through to resume so its views can be clicked.
     */
    private void open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtra("video_model",
                new StatusItem(id, "Video", AppController.getInstance().getMediaBaseUrl() + "p" + id + ".mp4", 0, 0, "Love", "portrait"));
        activity = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Both a pre-seeded partial file and the finished download live at this path, which
     * StatusUtils derives from the video and the activity's folder.
     */
    private Path file() {
        return StatusUtils.getVideoFile(activity.videoModel, activity.downloadFolder).toPath();
    }

    private static byte[] media(String id) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/statusserver/media/p" + id + ".mp4"));
    }

    /**
     * Checked exceptions are rethrown as AssertionError so this can be called inside a Waits.until
     * condition.
     */
    private static String latest() {
        try {
            return new String(new URL(AppController.getInstance().getBaseUrl() + "2fullscreenvideolist.php?catid=101").openStream().readAllBytes(), "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Null means nothing is posted yet under the activity's notificationId, which the polling loop
     * in the first test relies on.
     */
    private String notice() {
        Notification n = shadowOf(activity.notificationManager).getNotification(activity.notificationId);
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * The field is cleared first so a snackbar left by an earlier step cannot end the wait early.
     */
    private String finish() {
        StatusUtils.snackbar = null;
        Waits.until(() -> StatusUtils.snackbar != null);
        return Waits.text(StatusUtils.snackbar);
    }

    /**
     * A visible download icon is taken as the end of one attempt; the notification text then tells
     * its outcome, e.g. "Failed to download" or "Download complete".
     */
    private String download() {
        tap(R.id.download_option);
        Waits.until(() -> activity.downloadIcon.getVisibility() == View.VISIBLE);
        return notice();
    }

    /**
     * getNextStartedActivity consumes the recorded start, so consecutive calls see consecutive
     * intents rather than the same one.
     */
    private Intent started() {
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The returned package is null when the SEND intent names no target app, which is how the
     * plain share choice is told apart.
     */
    private String sharedPackage() {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://choice.apps.fullscreenstatus.provider/"));
        return send.getPackage();
    }

    /**
     * The permission request is recorded as a started activity, and sending back a result carrying
     * the permission name and the given grant code is how the activity receives the user's answer.
     */
    private void answerPrompt(int result) {
        Intent prompt = started();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    private void tapDownloadAndGrantInDialog(boolean rationale) {
        // The rationale flag decides what the dialog's positive button does next, as the last test
        // shows: with true a new prompt appears, with false the settings screen opens.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, rationale);
        tap(R.id.download_option);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Need Storage Permission", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void downloadShowsProgressSavesServerBytesAndCounts() throws Exception {
        open("3");
        // Tapping before granting makes the first tap raise the permission prompt; the grant and
        // the GRANTED answer then let the download start.
        tap(R.id.download_option);
        grant();
        answerPrompt(PackageManager.PERMISSION_GRANTED);
        assertEquals(View.VISIBLE, activity.downloadProgress.getVisibility());
        // one main-looper task at a time, so the first notification posted is the one seen
        long end = System.currentTimeMillis() + 10000;
        while (notice() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("Download in progress", notice());
        // The snackbar and the notification word completion with different capitals, and each is
        // checked as shown.
        assertEquals("Download Complete", finish());
        assertEquals("Download complete", notice());
        assertArrayEquals(media("3"), Files.readAllBytes(file()));
        // The download count in the server's category 101 list is updated asynchronously, so it is
        // polled rather than read once.
        Waits.until(() -> latest().contains("\"p3.mp4\",\"downloads\":\"151\""));

        // A second tap finds the file already present, shows a toast and leaves the bytes as they
        // were.
        tap(R.id.download_option);
        finish();
        assertTrue(ShadowToast.showedToast("Video already downloaded"));
        assertArrayEquals(media("3"), Files.readAllBytes(file()));
    }

    @Test
    public void failedDownloadsOfferRetryAndResumeOrReplaceThePartialFile() throws Exception {
        open("5");
        grant();
        byte[] whole = media("5");
        // The first 10000 bytes are written as a partial file, so later attempts must resume or
        // replace it.
        Files.write(file(), Arrays.copyOf(whole, 10000));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("Failed to download", download());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage back but the server stopped, the request cannot connect; the Retry action
        // of the snackbar this attempt leaves is kept and clicked at the end.
        server.stop();
        assertEquals("Failed to download", download());
        TextView retry = (TextView) activity.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("Failed to download", ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        assertEquals("Retry", retry.getText().toString());
        // another server: an error, then an answer cut short, then the whole file whatever the Range
        int[] answer = {404, whole.length};
        // The handler always announces whole.length bytes but writes only answer[1] of them, so
        // with 20000 the body ends short of its announced size.
        HttpServer other = Waits.serve(x -> {
            x.sendResponseHeaders(answer[0], whole.length);
            x.getResponseBody().write(whole, 0, answer[1]);
            x.close();
        });
        // A 404 fails the attempt.
        assertEquals("Failed to download", download());
        answer[0] = 200;
        answer[1] = 20000;
        // A 200 answer that carries only 20000 bytes also fails.
        assertEquals("Failed to download", download());
        answer[1] = whole.length;
        // The full 200 answer succeeds, and matching the file to whole shows the bytes end up
        // neither appended to nor mixed with the partial data.
        assertEquals("Download complete", download());
        assertArrayEquals(whole, Files.readAllBytes(file()));
        other.stop(0);
        // The partial file is seeded again and the usual server restarted, so the saved Retry
        // action runs a fresh download that completes through the snackbar path.
        Files.write(file(), Arrays.copyOf(whole, 10000));
        server = Waits.startServer();
        retry.performClick();
        assertEquals("Download Complete", finish());
        assertArrayEquals(whole, Files.readAllBytes(file()));
    }

    @Test
    public void shareSendsVideoToChosenAppOncePerTwoSeconds() {
        open("1");
        grant();
        // The sheet only accepts target taps once it has reached STATE_EXPANDED.
        tap(R.id.share_option);
        Waits.until(() -> activity.shareSheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        tap(R.id.share_whatsapp);
        // Without the com.whatsapp package installed, the tap only shows a snackbar asking to
        // install it.
        assertEquals("Install WhatsApp first", Waits.text(StatusUtils.snackbar));
        // Advancing the main looper by two seconds clears the share throttle, so the next tap is
        // accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        tap(R.id.share_whatsapp);
        // This second tap falls inside the two-second window, so only one chooser is expected.
        tap(R.id.share_whatsapp);
        assertEquals("com.whatsapp", sharedPackage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(R.id.share_other);
        // share_other fixes no package, so the chooser offers every app that can receive the
        // video.
        assertNull(sharedPackage());
    }

    @Test
    public void everyThirdDownloadShowsInterstitial() {
        // Granting up front keeps every tap free of prompts; downloadCount starts from zero in
        // setUp, so the first two downloads leave shownCount at 0 and the third raises it to 1.
        grant();
        for (String id : new String[]{"1", "2", "4"}) {
            assertEquals(0, InterstitialAd.shownCount);
            open(id);
            tap(R.id.download_option);
            finish();
        }
        assertEquals(1, InterstitialAd.shownCount);
    }

    @Test
    public void refusedStoragePermissionIsAskedAgainThenLeadsToSettings() {
        open("2");
        tap(R.id.download_option);
        // The first refusal is answered straight at the system prompt.
        answerPrompt(PackageManager.PERMISSION_DENIED);
        // With a rationale requested, the dialog's positive button asks for the permission again,
        // which is refused a second time.
        tapDownloadAndGrantInDialog(true);
        answerPrompt(PackageManager.PERMISSION_DENIED);
        // Without a rationale, the positive button opens this app's details page in system
        // settings instead of prompting.
        tapDownloadAndGrantInDialog(false);
        Intent settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:choice.apps.fullscreenstatus", settings.getDataString());
    }
}
