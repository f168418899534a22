package choice.apps.fullscreenstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;
import choice.apps.fullscreenstatus.server.StatusServer;

import java.net.URL;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailsTest {
    private StatusServer server;

    @Before
    public void setUp() throws Exception {
        AppController.orientation = "portrait";
        VideoDetailsActivity.noInternetSnackbar = null;
        server = Waits.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps Moonlight (statusid 7) in the Love grid. */
    private static Intent tapMoonlight() {
        Intent love = new Intent().putExtra("catid", "1").putExtra("catname", "Love");
        FSVideoListActivity list = Robolectric.buildActivity(FSVideoListActivity.class, love).setup().get();
        Waits.until(() -> Waits.count(list.recyclerView) > 0);
        Waits.layout(list.recyclerView);
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    private static VideoDetailsActivity open(Intent intent) {
        return Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
    }

    private static int serverViewsOf7() {
        try {
            URL love = new URL(AppController.getInstance().getBaseUrl() + "2fullscreenvideolist.php?catid=1");
            return new JSONArray(new String(love.openStream().readAllBytes())).getJSONObject(0).getInt("views");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String snack() {
        return Waits.text(VideoDetailsActivity.noInternetSnackbar);
    }

    private static View retry() {
        View action = VideoDetailsActivity.noInternetSnackbar.getView().findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("RETRY", ((TextView) action).getText().toString());
        return action;
    }

    @Test
    public void tapOpensDetailsPlayingTheVideoAndCountsAView() {
        VideoDetailsActivity activity = open(tapMoonlight());
        assertEquals("Moonlight", activity.getTitle().toString());
        JZVideoPlayerStandard player = activity.findViewById(R.id.video_player);
        assertEquals(AppController.getInstance().getMediaBaseUrl() + "p7.mp4", player.getCurrentUrl());
        assertEquals("Moonlight", player.titleTextView.getText().toString());
        assertEquals("95 views  12 downloads", ((TextView) activity.findViewById(R.id.video_stats)).getText().toString());
        Waits.until(() -> serverViewsOf7() == 96);
    }

    @Test
    public void relatedListsTheOtherVideosOfTheCategoryAndOpensThem() {
        VideoDetailsActivity activity = open(tapMoonlight());
        Waits.until(() -> Waits.count(activity.relatedRecycler) > 0);
        String titles = "";
        for (StatusItem item : activity.videos) {
            titles += item.getTitle() + ";";
        }
        assertEquals("Rainy Day \"Love\";Forever Yours;Together;Café Moments;Heartbeat;First Sight;", titles);
        activity.relatedRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), next.getComponent().getClassName());
        StatusItem item = (StatusItem) next.getSerializableExtra("video_model");
        assertEquals("4 portrait", item.getStatusId() + " " + item.getOrientation());
    }

    @Test
    public void everyFailureOffersRetryThatLoadsAgain() throws Exception {
        Intent intent = tapMoonlight();
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        server.stop();
        int[] fetches = {0};
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            fetches[0]++;
            AsyncTask.THREAD_POOL_EXECUTOR.execute(r);
        });
        VideoDetailsActivity activity = open(intent);
        assertEquals("No Internet Connection!", snack());
        assertEquals(0, fetches[0]);
        shadowOf(network).setActiveNetworkInfo(online);
        for (int round = 1; round <= 2; round++) {
            Object before = VideoDetailsActivity.noInternetSnackbar;
            retry().performClick();
            Waits.until(() -> VideoDetailsActivity.noInternetSnackbar != before);
            assertEquals("Something went wrong please try again later", snack());
            assertEquals(3 * round, fetches[0]);
            assertEquals(View.GONE, activity.relatedProgress.getVisibility());
        }
        server = Waits.startServer();
        retry().performClick();
        Waits.until(() -> activity.videos.size() == 6);
        assertEquals(7, fetches[0]);
        // the activity's own task, given the empty list of category 4
        new FetchUrlTask(activity, AppController.getInstance().getBaseUrl() + "2fullscreenvideolist.php?catid=4").execute();
        Waits.until(() -> "No Data".equals(snack()));
        assertEquals(0, Waits.count(activity.relatedRecycler));
        retry().performClick();
        Waits.until(() -> activity.videos.size() == 6);
    }

    @Test
    public void scrollingShowsGoToTopWhichScrollsBack() {
        VideoDetailsActivity activity = open(tapMoonlight());
        Waits.until(() -> activity.relatedRecycler.getChildCount() > 0);
        GridLayoutManager grid = (GridLayoutManager) activity.relatedRecycler.getLayoutManager();
        // a finger dragging the list up
        for (int y = 60; y >= -400; y -= 20) {
            int action = y == 60 ? MotionEvent.ACTION_DOWN : y == -400 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            activity.relatedRecycler.dispatchTouchEvent(MotionEvent.obtain(0, 60 - y, action, 50, Math.max(y, -380), 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(4, grid.findFirstVisibleItemPosition());
        assertEquals(View.VISIBLE, activity.goToTopButton.getVisibility());
        activity.goToTopButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, grid.findFirstVisibleItemPosition());
        assertNotEquals(View.VISIBLE, activity.goToTopButton.getVisibility());
    }
}
