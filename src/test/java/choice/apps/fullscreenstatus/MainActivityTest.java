/*
 * Runs MainActivity under Robolectric against the local status server and checks the category
 * list, the two tabs, the orientation switch and the error snackbars with their Retry action.
 * Tests wait on a.items for categories and on RecyclerView rows for titles, reading row text
 * through view holders after a forced layout. For failures, serverDown replaces the server on its
 * port with an HttpServer that answers 500 or a fixed body and counts category requests, and
 * serverBack restores the usual server before Retry is tapped. setUp resets the static orientation
 * and snackbar fields so a snackbar from an earlier test cannot satisfy a wait.
 */
package choice.apps.fullscreenstatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import choice.apps.fullscreenstatus.server.StatusServer;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StatusServer server;
    private HttpServer down;
    /**
     * The handler increments this on the HTTP server's thread while the test thread reads it,
     * hence volatile.
     */
    private volatile int calls;
    private MainActivity a;

    @Before
    public void setUp() throws Exception {
        AppController.orientation = "portrait";
        MainActivity.statusSnackbar = null;
        LatestVideosFragment.snackbar = null;
        server = Waits.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        if (down != null) down.stop(0);
    }

    private void start(boolean waitForData) {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Error tests pass false because the list never fills while the server fails.
        if (waitForData) Waits.until(() -> a.items.size() > 0);
    }

    /**
     * Waits until at least n rows are bound, lays out the window so holders for positions 0 to n-1
     * exist, and joins their text with commas, e.g. "Love,Funny,New"; a position that is not laid
     * out has no holder.
     */
    private String rows(RecyclerView list, int textId, int n) {
        Waits.until(() -> Waits.count(list) >= n);
        Waits.layout(a.getWindow().getDecorView());
        String s = "";
        for (int i = 0; i < n; i++)
            s += (i > 0 ? "," : "") + ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText();
        return s;
    }

    private String categories() {
        return rows(a.findViewById(R.id.category_list), R.id.btnCategory, a.items.size());
    }

    private String videos(int page, int n) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        // The page's fragment is obtained through the pager adapter so its own recycler_view is
        // read, not the other page's.
        View v = ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView();
        return rows(v.findViewById(R.id.recycler_view), R.id.video_title, n);
    }

    private TextView tab(int i) {
        return a.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab);
    }

    private String tabColors() {
        String s = "";
        for (int i = 0; i < 2; i++) {
            int c = tab(i).getCurrentTextColor();
            // The grey hex code yields "grey"; a color whose low 16 bits, green and blue, are zero
            // and whose red is at least 0xcc yields "red"; anything else is "other".
            s += (i > 0 ? "," : "") + (c == Color.parseColor("#bdc3c7") ? "grey" : (c & 0xffff) == 0 && Color.red(c) >= 0xcc ? "red" : "other");
        }
        return s;
    }

    private void toggle(String secondCategory) {
        a.findViewById(R.id.orientation_icon).performClick();
        // The second category changing to the given name marks that the list has been reloaded for
        // the new orientation.
        Waits.until(() -> a.items.size() > 1 && a.items.get(1).getCategoryName().equals(secondCategory));
    }

    private void tapRetry(String message) {
        assertEquals(message, Waits.text(MainActivity.statusSnackbar));
        TextView action = MainActivity.statusSnackbar.getView().findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("RETRY", action.getText().toString());
        action.performClick();
        // Three categories is what the usual server returns, so this waits for the reload after
        // Retry.
        Waits.until(() -> a.items.size() == 3);
    }

    // The stand-in stops; its port answers 500, or 200 with the body, and counts category requests.
    private void serverDown(String body) throws Exception {
        server.stop();
        down = Waits.serve(x -> {
            if (x.getRequestURI().getPath().endsWith("2categorylist.php")) calls++;
            // A length of -1 sends no body; for a body, length() counts characters, which equals
            // the byte count for the ASCII bodies used here.
            x.sendResponseHeaders(body == null ? 500 : 200, body == null ? -1 : body.length());
            if (body != null) x.getResponseBody().write(body.getBytes());
            x.close();
        });
    }

    private void serverBack() throws Exception {
        down.stop(0);
        server = Waits.startServer();
    }

    @Test
    public void startListsPortraitCategoriesAndLatestVideos() {
        start(true);
        assertEquals("Love,Funny,New", categories());
        assertEquals("red,grey", tabColors());
        assertEquals("Monday Mood", videos(0, 1));
    }

    @Test
    public void tappingPopularHighlightsItAndListsMostDownloadedFirst() {
        start(true);
        ((View) tab(1).getParent()).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("grey,red", tabColors());
        assertEquals(R.drawable.ic_popular_active_tab, shadowOf(tab(1).getCompoundDrawables()[1]).getCreatedFromResId());
        assertEquals("Heartbeat,Forever Yours", videos(1, 2));
    }

    @Test
    public void orientationIconTurnsToLandscapeCategoriesAndListsAndBack() {
        start(true);
        ((View) tab(1).getParent()).performClick();
        toggle("Sad");
        // Idling 300 ms lets the orientation icon's rotation reach 90 degrees before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(90f, a.orientationIcon.getRotation(), 0.01);
        assertEquals("Love,Sad,New", categories());
        assertEquals("grey,red", tabColors());
        assertEquals("Last Train", videos(0, 1));
        assertEquals("Wedding Highlights", videos(1, 1));
        toggle("Funny");
        assertEquals("Monday Mood", videos(0, 1));
    }

    @Test
    public void serverDownAfterThreeAttemptsAndEmptyAnswerOfferRetry() throws Exception {
        serverDown(null);
        start(false);
        Waits.until(() -> MainActivity.statusSnackbar != null);
        // Three category requests before the snackbar appears show the load is tried three times.
        assertEquals(3, calls);
        serverBack();
        tapRetry("Something went wrong please try again later");
        assertEquals("Love,Funny,New", categories());
        // An empty JSON array fed straight to handleResult empties the list and brings up a "No
        // Data" snackbar.
        new MainLoadTask(a, a.findViewById(R.id.category_list), "unused").handleResult("[]");
        assertEquals(0, Waits.count(a.findViewById(R.id.category_list)));
        tapRetry("No Data");
    }

    @Test
    public void unreadableAnswersAreRetriedThenOfferRetry() throws Exception {
        // The server answers 200 with a one-item list whose downloads value is empty, which the
        // test expects to be rejected and retried, again three times.
        serverDown("[{\"statusid\":\"1\",\"statustitle\":\"a\",\"statusname\":\"a\",\"statusurl\":\"a\",\"downloads\":\"\"}]");
        VideoListFragment.statusSnackbar = null;
        // These screens' static snackbars are waited on below, so they are cleared here as well.
        FSVideoListActivity.snackbar = null;
        start(false);
        Waits.until(() -> MainActivity.statusSnackbar != null && LatestVideosFragment.snackbar != null);
        assertEquals(3, calls);
        LatestVideosFragment portrait = (LatestVideosFragment) a.getSupportFragmentManager().getFragments().get(0);
        a.findViewById(R.id.orientation_icon).performClick();
        // a late answer for a page that the switch removed
        new VideoListFetchTask2(portrait, "unused").onTextFetched(null);
        // The full-screen list for category 1 loads from the same failing server and must show the
        // same message.
        Robolectric.buildActivity(FSVideoListActivity.class, new Intent(a, FSVideoListActivity.class).putExtra("catid", "1")).setup();
        Waits.until(() -> VideoListFragment.statusSnackbar != null && FSVideoListActivity.snackbar != null);
        for (Snackbar s : new Snackbar[]{LatestVideosFragment.snackbar, VideoListFragment.statusSnackbar, FSVideoListActivity.snackbar})
            assertEquals("Something went wrong please try again later", Waits.text(s));
        serverBack();
        tapRetry("Something went wrong please try again later");
    }

    @Test
    public void offlineShowsNoInternetWithoutRequest() throws Exception {
        serverDown(null);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline; calls staying 0 proves no request
        // is sent, and the saved info is put back before Retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        start(false);
        Waits.until(() -> MainActivity.statusSnackbar != null && LatestVideosFragment.snackbar != null);
        assertEquals(0, calls);
        serverBack();
        shadowOf(cm).setActiveNetworkInfo(online);
        tapRetry("No Internet Connection!");
    }
}
