/*
 * Starts the status server, builds MainActivity, waits until both the category list and the
 * current page's video list are filled, and prints the title, category names, tab labels with the
 * selected one marked, and each video line. The server is stopped in finally even if the wait
 * fails.
 */
package choice.apps.fullscreenstatus;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import choice.apps.fullscreenstatus.server.StatusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start example, not part of the test suite: starts the stand-in server, opens
 * MainActivity under Robolectric (the host here) and prints what the screen shows after the first
 * load.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StatusServer server = Waits.startServer();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
            // The fragment is picked by the pager's current index, which assumes the fragment
            // manager lists page fragments in page order.
            LatestVideosFragment latest = (LatestVideosFragment) activity.getSupportFragmentManager().getFragments().get(pager.getCurrentItem());
            Waits.until(() -> !activity.items.isEmpty() && latest.videos != null && !latest.videos.isEmpty());
            StringBuilder screen = new StringBuilder(activity.getTitle() + "\nCategories:");
            for (StatusItem category : activity.items) {
                screen.append(" [").append(category.getCategoryName()).append("]");
            }
            for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
                TextView tab = (TextView) activity.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab);
                screen.append(i == 0 ? "\nTabs: " : " | ").append(tab.getText()).append(activity.tabLayout.getSelectedTabPosition() == i ? " (selected)" : "");
            }
            screen.append("\nLatest videos:");
            for (StatusItem video : latest.videos) {
                // Entries without a title are printed as ad slots rather than as videos.
                screen.append(video.getTitle() == null ? "\n  (ad slot)" : "\n  " + video.getTitle() + " - " + video.getViews() + " views, " + video.getDownloads() + " downloads");
            }
            System.out.println(screen);
        } finally {
            server.stop();
        }
    }
}
