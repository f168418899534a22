/*
 * Robolectric tests that drive the home screen, both category screens and their snackbars against
 * a local StatusServer. Waits starts the server before each test and tearDown stops it. Helpers
 * take activities through their full lifecycle, tap category rows and return the intent the tap
 * started, so each test follows the path from a home tap to a loaded list. setUp resets static
 * state in AppController, InterstitialAd and the screens' snackbars because it survives from one
 * test to the next.
 */
package choice.apps.fullscreenstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import choice.apps.fullscreenstatus.ads.InterstitialAd;
import choice.apps.fullscreenstatus.server.StatusServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {
    private static final String ERROR = "Something went wrong please try again later";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Counts AsyncTask runs through the executor installed in the offline test.
     */
    private final AtomicInteger attempts = new AtomicInteger();
    private StatusServer server;

    @Before
    public void setUp() throws Exception {
        // Static fields persist across tests in one process, so each test starts in portrait with
        // zero counts and no snackbar.
        AppController.orientation = "portrait";
        AppController.clickCount = 0;
        InterstitialAd.shownCount = 0;
        FSVideoListActivity.snackbar = null;
        LandscapeVideoList.statusSnackbar = null;
        server = Waits.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tappingACategoryOpensItsVideosInTheChosenOrientation() {
        // In portrait, category row 1 must open the grid screen titled Funny; show checks the
        // intent's target class and the title.
        RecyclerView grid = show(FSVideoListActivity.class, tap(home(), 1), "Funny").recyclerView;
        // Eight entries are seven videos plus the ad slot at position 6.
        Waits.until(() -> Waits.count(grid) == 8);
        Waits.layout(grid);
        assertEquals("Monday Mood", title(grid, 0));
        // Rows 0 and 1 share a top edge, which proves two columns; row 6, the ad slot, spans the
        // grid's full width.
        assertEquals(row(grid, 0).getTop(), row(grid, 1).getTop());
        assertEquals(grid.getWidth(), row(grid, 6).getWidth());

        // Changing the static orientation makes the next home load fetch landscape categories, so
        // row 1 then opens the list screen.
        AppController.orientation = "landscape";
        RecyclerView list = show(LandscapeVideoList.class, tap(home(), 1), "Sad").recyclerView;
        Waits.until(() -> Waits.count(list) == 6);
        Waits.layout(list);
        assertEquals("Last Train", title(list, 0));
        // With one column, the second row sits below the first.
        assertTrue(row(list, 1).getTop() > row(list, 0).getTop());
    }

    @Test
    public void everyThirdCategoryTapShowsAnInterstitial() {
        MainActivity main = home();
        List<Integer> shown = new ArrayList<>();
        // The taps cycle through rows 0, 1 and 2 twice; the counts 0,0,1,1,1,2 mean an ad on the
        // third and sixth taps, counted across different categories.
        for (int i = 0; i < 6; i++) {
            tap(main, i % 3);
            shown.add(InterstitialAd.shownCount);
        }
        assertEquals(List.of(0, 0, 1, 1, 1, 2), shown);
    }

    @Test
    public void emptyCategoryStoppedServerAndOfflineShowSnackbars() throws Exception {
        // Category 4 has no videos, and both screens must show "No Data" with a RETRY action.
        open(FSVideoListActivity.class, "4");
        Waits.until(() -> FSVideoListActivity.snackbar != null);
        assertEquals("No Data", Waits.text(FSVideoListActivity.snackbar));
        assertEquals("RETRY", action(FSVideoListActivity.snackbar).getText().toString());
        open(LandscapeVideoList.class, "4");
        Waits.until(() -> "No Data".equals(Waits.text(LandscapeVideoList.statusSnackbar)));

        server.stop();
        // Every AsyncTask now goes through this executor, so attempts counts the task runs while
        // the server is down.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            attempts.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(r);
        });
        FSVideoListActivity list = open(FSVideoListActivity.class, "2");
        Waits.until(() -> ERROR.equals(Waits.text(FSVideoListActivity.snackbar)));
        server = Waits.startServer();
        // One load with the server stopped must make three task runs before the error message
        // shows.
        assertEquals(3, attempts.get());
        // The server is up again before RETRY is tapped, so this reload must bring back the eight
        // entries.
        action(FSVideoListActivity.snackbar).performClick();
        Waits.until(() -> list.items.size() == 8);

        // Without an active network, the screens opened next take the offline branch and show
        // their snackbars during creation, so no wait is needed.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open(FSVideoListActivity.class, "2");
        open(LandscapeVideoList.class, "3");
        assertEquals("No Internet Connection!", Waits.text(FSVideoListActivity.snackbar));
        assertEquals("No Internet Connection!", Waits.text(LandscapeVideoList.statusSnackbar));
    }

    /**
     * The small 320x240 dp screen makes the eight grid entries overflow, so scrolling and the
     * go-to-top button have room to act.
     */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void pullToRefreshAndGoToTopWork() throws Exception {
        LandscapeVideoList landscape = open(LandscapeVideoList.class, "3");
        Waits.until(() -> landscape.items.size() == 6);
        // Posts a download bump for landscape video 207 straight to the server; after the refresh
        // the first row must show 82 downloads.
        HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.base_url) + "2updatevideodw.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("statusid=207&videotype=landscape".getBytes());
        assertEquals(200, c.getResponseCode());
        // what the layout calls at the end of a pull
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(landscape.swipeRefresh, "mListener")).onRefresh();
        Waits.until(() -> landscape.items.get(0).getDownloads() == 82);

        FSVideoListActivity portrait = open(FSVideoListActivity.class, "1");
        Waits.until(() -> portrait.items.size() == 8);
        portrait.recyclerView.smoothScrollToPosition(7);
        // Advancing one second of main-looper time lets the smooth scroll finish and the scroll
        // listener show the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, portrait.fabTop.getVisibility());
        portrait.fabTop.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the tap, the first visible position must be 0 again and the button hidden.
        assertEquals(0, ((GridLayoutManager) portrait.recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue(portrait.fabTop.getVisibility() != View.VISIBLE);
    }

    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the categories, then lays out the strip so row views exist to be tapped.
        Waits.until(() -> main.items.size() > 0);
        Waits.layout(main.findViewById(R.id.category_list));
        return main;
    }

    private static Intent tap(MainActivity main, int position) {
        row((RecyclerView) main.findViewById(R.id.category_list), position).performClick();
        // Returns the started intent without launching it; show then builds the activity from it.
        return shadowOf(main).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> cls, String catid) {
        return show(cls, new Intent(app, cls).putExtra("catid", catid).putExtra("catname", "C"), "C");
    }

    private static <T extends Activity> T show(Class<T> cls, Intent intent, String title) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).create();
        // Checked right after create, since onCreate sets the title from the catname extra.
        assertEquals(title, c.get().getTitle().toString());
        // The rest of the lifecycle attaches the views and lets posted runnables, such as the
        // first load, run.
        return c.start().postCreate(null).resume().visible().get();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.video_title)).getText().toString();
    }

    private static TextView action(Snackbar snackbar) {
        return (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_action);
    }
}
