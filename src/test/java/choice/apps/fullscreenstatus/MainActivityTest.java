package choice.apps.fullscreenstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import choice.apps.fullscreenstatus.server.StatusServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StatusServer server;

    @Before
    public void setUp() throws Exception {
        AppController.orientation = "portrait";
        server = Waits.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startListsPortraitCategoriesAndLatestVideos() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until(() -> activity.items.size() > 0);
        assertEquals("Love", activity.items.get(0).getCategoryName());
        assertEquals(3, activity.items.size());
        LatestVideosFragment latest = (LatestVideosFragment) activity.pagerAdapter.getItem(0);
        Waits.until(() -> latest.videos != null && latest.videos.size() > 0);
        assertEquals("Monday Mood", latest.videos.get(0).getTitle());
    }
}
