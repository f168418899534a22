/*
 * Works like the portrait category screen in a single column, with the same refresh,
 * offline-snackbar and go-to-top wiring but its own endpoint and parsing. onCreate posts the first
 * load. loadVideos either runs LandscapeLoadTask on the category URL or shows a retry snackbar.
 * parseVideos rebuilds items and adPositions and sets a new VideoListAdapter. The helper listeners
 * and the runnable hold this activity and use its package-private fields.
 */
package choice.apps.fullscreenstatus;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One category's landscape videos in one column, opened with the extras "catid" and "catname".
 */
public class LandscapeVideoList extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    FloatingActionButton fab;
    List<StatusItem> items;
    TreeSet adPositions = new TreeSet();
    int retryCount;
    /**
     * Static, so the test can read it after the activity is gone; besides the offline notice it
     * also ends up holding the "No Data" message the test waits for.
     */
    public static Snackbar statusSnackbar;
    private String catId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);
        catId = getIntent().getStringExtra("catid");
        setTitle(getIntent().getStringExtra("catname"));
        retryCount = 0;
        fab = (FloatingActionButton) findViewById(R.id.fabGoToTopList);
        fab.hide();
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // A grid with one span is a single column, so every row, ad slots included, is full width
        // and no span lookup is needed.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        fab.setOnClickListener(new LandscapeScrollToTopListener(this));
        recyclerView.addOnScrollListener(new LandscapeScrollListener(this));
        items = new ArrayList<>();
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.post(new LandscapeRefreshRunnable(this));
    }

    @Override
    public void onRefresh() {
        loadVideos();
    }

    void loadVideos() {
        swipeRefresh.setRefreshing(true);
        if (StatusUtils.isNetworkAvailable(this)) {
            // On the online path the spinner stays on after return; for catid "3" the URL ends in
            // "2landscapevideolist.php?catid=3".
            new LandscapeLoadTask(this, AppController.getInstance().getBaseUrl() + "2landscapevideolist.php?catid=" + catId).execute(new Void[0]);
            return;
        }
        swipeRefresh.setRefreshing(false);
        statusSnackbar = Snackbar.make(swipeRefresh, "No Internet Connection!", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new LandscapeRefreshClickListener(this));
        statusSnackbar.setActionTextColor(Color.YELLOW);
        StatusUtils.setViewMargins(statusSnackbar.getView(), 20, 0, 20, 20);
        statusSnackbar.show();
    }

    /**
     * Reads the landscape keys, with an empty item after every fourth video but the last.
     */
    void parseVideos(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        // The array is parsed before the clear, so a non-array response keeps the old list.
        items.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // Titles are read from the key statusname here, not statustitle as in the portrait and
            // related lists.
            items.add(new StatusItem(o.getString("statusid"), o.getString("statusname"), AppController.getInstance().getMediaBaseUrl() + o.getString("statusurl"), Integer.parseInt(o.getString("downloads")), Integer.parseInt(o.getString("views")), o.getString("catname"), "landscape"));
            // With 10 videos, slots follow i=3 and i=7 at positions 4 and 9, for 12 entries. The
            // test's 5-video category yields 6 entries with one slot at 4.
            if ((i + 1) % 4 == 0 && i < array.length() - 1) {
                items.add(new StatusItem());
                adPositions.add(items.size() - 1);
            }
        }
        // A new adapter on every parse replaces the old one and its bindings.
        recyclerView.setAdapter(new VideoListAdapter(this, items, adPositions));
    }
}
