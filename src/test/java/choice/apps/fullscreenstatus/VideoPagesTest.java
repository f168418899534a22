package choice.apps.fullscreenstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import choice.apps.fullscreenstatus.server.StatusServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoPagesTest {
    private StatusServer server;

    @Before
    public void setUp() throws Exception {
        AppController.orientation = "portrait";
        LatestVideosFragment.snackbar = null;
        server = Waits.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Object page(MainActivity activity, int position) {
        return activity.pagerAdapter.instantiateItem(activity.findViewById(R.id.view_pager), position);
    }

    private static String row(RecyclerView list, int position, int textId) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(textId)).getText().toString();
    }

    private static void drag(View view, float fromY, float toY) {
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 200, action, 100, fromY + (toY - fromY) * Math.min(i, 10) / 10, 0));
        }
    }

    private static void pull(SwipeRefreshLayout layout) {
        drag(layout, 10, 400);
        // Robolectric never ends the spinner's animation, whose end calls the refresh listener.
        ((Animation.AnimationListener) ReflectionHelpers.getField(layout, "mRefreshListener")).onAnimationEnd(null);
    }

    private static void countDownload() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppController.getInstance().getBaseUrl() + "2updatevideodw.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("statusid=9&videotype=portrait".getBytes());
        c.getResponseCode();
    }

    private static boolean shows(LatestVideosFragment page, int downloads) {
        return ("220 views  " + downloads + " downloads").equals(row(page.recyclerView, 0, R.id.video_stats));
    }

    private static void assertRows(RecyclerView list, int columns, int items, Integer... slots) {
        Waits.until(() -> Waits.count(list) == items);
        Waits.layout(list);
        assertEquals(columns, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        for (int i = 0; i < items; i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            boolean slot = Arrays.asList(slots).contains(i);
            assertEquals(slot, item.findViewById(R.id.video_title) == null);
            assertTrue(slot ? item.getWidth() == list.getWidth() : item.getWidth() < list.getWidth() / columns);
        }
    }

    @Test
    public void latestPortraitGridHasFullWidthSlotAfterEverySixthVideo() {
        RecyclerView list = ((LatestVideosFragment) page(start(), 0)).recyclerView;
        assertRows(list, 2, 16, 6, 13);
        assertEquals("First Sight", row(list, 15, R.id.video_title));
    }

    @Test
    public void landscapeListHasSlotAfterEveryFourthVideo() {
        MainActivity activity = start();
        activity.findViewById(R.id.orientation_icon).performClick();
        RecyclerView list = ((VideoListFragment) page(activity, 0)).recyclerView;
        assertRows(list, 1, 11, 4, 9);
        assertEquals("Wedding Highlights", row(list, 10, R.id.video_title));
    }

    @Test
    public void pullToRefreshReloadsAndOfflineRetryLoadsOnceOnline() throws Exception {
        MainActivity activity = start();
        LatestVideosFragment latest = (LatestVideosFragment) page(activity, 0);
        Waits.until(() -> shows(latest, 41));
        countDownload();
        pull(latest.refreshLayout);
        Waits.until(() -> shows(latest, 42));

        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        countDownload();
        pull(latest.refreshLayout);
        assertEquals("No Internet Connection!", Waits.text(LatestVideosFragment.snackbar));
        assertFalse(latest.refreshLayout.isRefreshing());
        shadowOf(network).setActiveNetworkInfo(online);
        TextView retry = LatestVideosFragment.snackbar.getView().findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("RETRY", retry.getText().toString());
        retry.performClick();
        Waits.until(() -> shows(latest, 43));
    }

    @Test
    public void scrollingDownShowsGoToTopWhichScrollsUpAndHides() {
        LatestVideosFragment latest = (LatestVideosFragment) page(start(), 0);
        RecyclerView list = latest.recyclerView;
        Waits.until(() -> row(list, 0, R.id.video_title) != null);
        assertFalse(latest.fabTop.isShown());
        drag(list, 290, -900);
        GridLayoutManager manager = (GridLayoutManager) list.getLayoutManager();
        assertTrue(manager.findFirstVisibleItemPosition() > 3);
        assertTrue(latest.fabTop.isShown());
        latest.fabTop.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, manager.findFirstVisibleItemPosition());
        assertFalse(latest.fabTop.isShown());
    }

    @Test
    public void tappingVideoOpensItsDetails() {
        MainActivity activity = start();
        RecyclerView list = ((LatestVideosFragment) page(activity, 0)).recyclerView;
        Waits.until(() -> Waits.count(list) == 16);
        Waits.layout(list);
        list.findViewHolderForAdapterPosition(7).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), intent.getComponent().getClassName());
        StatusItem video = (StatusItem) intent.getSerializableExtra("video_model");
        assertEquals("6", video.getStatusId());
        assertEquals("Together", video.getTitle());
    }
}
