/*
 * Opens VideoDetailsActivity for one video against the local status server and drives its report
 * bottom sheet, checking what server.reports records and which snackbar appears. open waits until
 * relatedProgress is hidden so the screen's own loading is finished before a report starts. report
 * opens the sheet through one of several views, picks a type unless typeId is 0, types the reason
 * and submits, idling the main looper a second after opening and after submitting so the sheet
 * reaches its new state.
 */
package choice.apps.fullscreenstatus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import choice.apps.fullscreenstatus.server.StatusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private StatusServer server;

    @Before
    public void setUp() throws Exception {
        AppController.orientation = "portrait";
        StatusUtils.snackbar = null;
        VideoDetailsActivity.noInternetSnackbar = null;
        server = Waits.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private VideoDetailsActivity open(String id, String file, String orientation) {
        StatusItem video = new StatusItem(id, "Video " + id, AppController.getInstance().getMediaBaseUrl() + file, 10, 20, "Love", orientation);
        Intent intent = new Intent(AppController.getInstance(), VideoDetailsActivity.class).putExtra("video_model", video);
        VideoDetailsActivity activity = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        Waits.until(() -> activity.relatedProgress.getVisibility() != View.VISIBLE);
        return activity;
    }

    private static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void report(VideoDetailsActivity activity, int openerId, int typeId, String text) {
        activity.findViewById(openerId).performClick();
        settle();
        // The sheet must be expanded before the type and text views are used.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.reportSheet.getState());
        if (typeId != 0) {
            activity.findViewById(typeId).performClick();
        }
        activity.reportEditText.setText(text);
        activity.findViewById(R.id.report_submit).performClick();
        settle();
    }

    private static String snackbarText() {
        return Waits.text(StatusUtils.snackbar);
    }

    @Test
    public void submittedReportReachesServer() {
        VideoDetailsActivity activity = open("1", "p1.mp4", "portrait");
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.reportEditText, 0);
        report(activity, R.id.report_option, R.id.report_abusive, "  Not a status video ");
        // Submitting hides the keyboard shown just before.
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.reportSheet.getState());
        Waits.until(() -> "Report submitted successfully".equals(snackbarText()));
        // The expected device name is the model alone when it already starts with the
        // manufacturer, ignoring case, and otherwise "manufacturer model", with its first
        // character upper-cased below.
        String device = Build.MODEL.toLowerCase().startsWith(Build.MANUFACTURER.toLowerCase()) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL;
        // The expected body carries the reason trimmed of spaces, the type label and a trailer
        // with app version, OS release, device and a portrait report tag.
        assertEquals(Collections.singletonList("statusid=1 reporttype=Abusive content reportmsg=Not a status video\n\n\n(Ver : 1.1\nOS : "
                + Build.VERSION.RELEASE + "\nDEVICE : " + Character.toUpperCase(device.charAt(0)) + device.substring(1)
                + ")\nREPORT_FROM_PORTRAIT_VIDEO\nAPP_DEVELOPER"), server.reports);
    }

    @Test
    public void missingTypeOrReasonSendsNothing() throws Exception {
        VideoDetailsActivity activity = open("1", "p1.mp4", "portrait");
        // typeId 0 skips choosing a type, so submitting only shows a prompt snackbar.
        report(activity, R.id.report_icon, 0, "Spam");
        assertEquals("Please select any report type", snackbarText());
        StatusUtils.snackbar = null;
        // A reason of only spaces counts as empty: the field shows "Required" and the sheet stays
        // open.
        report(activity, R.id.report_label, R.id.report_copyright, "   ");
        assertEquals("Required", String.valueOf(activity.reportEditText.getError()));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.reportSheet.getState());
        // Tapping the overlay closes the sheet and clears the field's error.
        activity.findViewById(R.id.disable_overlay).performClick();
        settle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.reportSheet.getState());
        assertNull(activity.reportEditText.getError());
        // Waiting a little longer gives any late request time to arrive before the test asserts
        // that nothing was sent.
        Thread.sleep(500);
        settle();
        assertNull(snackbarText());
        assertTrue(server.reports.isEmpty());
    }

    @Test
    public void refusedOrUnreachableServerShowsFailure() {
        // The server refuses a report for id 999, giving the failure snackbar without a network
        // error.
        VideoDetailsActivity unknown = open("999", "p1.mp4", "portrait");
        report(unknown, R.id.report_option, R.id.report_other, "Broken");
        Waits.until(() -> "Failed to submit report".equals(snackbarText()));
        StatusUtils.snackbar = null;
        VideoDetailsActivity activity = open("1", "p1.mp4", "portrait");
        // The server is stopped only after open, so the screen's own load has already succeeded
        // and only the report fails.
        server.stop();
        report(activity, R.id.report_option, R.id.report_other, "Broken");
        Waits.until(() -> "Failed to submit report".equals(snackbarText()));
        assertTrue(server.reports.isEmpty());
    }
}
