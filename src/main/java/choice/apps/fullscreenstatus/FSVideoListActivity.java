/*
 * Shows one category's videos as a two-column grid with pull-to-refresh and a go-to-top button.
 * onCreate wires the views and posts a runnable to the swipe layout, which starts the first load.
 * loadVideos either runs a fetch task on the category URL or, when offline, shows a retry
 * snackbar. parseVideos later fills items and adPositions from the JSON and installs a fresh
 * PortraitVideoAdapter. The listener, span-lookup and runnable helper classes receive this
 * activity and reach its package-private fields.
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
 * One category's portrait videos in a two-column grid, opened with the extras "catid" and
 * "catname".
 */
public class FSVideoListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    FloatingActionButton fabTop;
    List<StatusItem> items;
    /**
     * Indices in items that hold empty ad slots; the same set object is handed to the adapter.
     */
    TreeSet adPositions = new TreeSet();
    int retryCount;
    /**
     * Static, so the test can read the last snackbar shown; besides the offline notice it also
     * ends up holding the "No Data" and error messages the test expects.
     */
    public static Snackbar snackbar;
    private String catId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);
        catId = getIntent().getStringExtra("catid");
        setTitle(getIntent().getStringExtra("catname"));
        retryCount = 0;
        fabTop = (FloatingActionButton) findViewById(R.id.fabGoToTopList);
        fabTop.hide();
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // The lookup gets this activity, so it can read adPositions and give ad slots the full
        // width of both spans.
        layoutManager.setSpanSizeLookup(new FSVideoSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        fabTop.setOnClickListener(new FSScrollToTopListener(this));
        recyclerView.addOnScrollListener(new FSScrollListener(this));
        items = new ArrayList<>();
        swipeRefresh.setOnRefreshListener(this);
        // Posted rather than called directly, so the first load runs on a later pass of the main
        // loop, once the layout is attached; the test sees the list load without any user action.
        swipeRefresh.post(new FSRefreshRunnable(this));
    }

    @Override
    public void onRefresh() {
        loadVideos();
    }

    void loadVideos() {
        // On the online path the spinner stays on after this method returns.
        swipeRefresh.setRefreshing(true);
        if (StatusUtils.isNetworkAvailable(this)) {
            // For catid "2" the request goes to base_url + "2fullscreenvideolist.php?catid=2".
            new VideoListFetchTask(this, AppController.getInstance().getBaseUrl() + "2fullscreenvideolist.php?catid=" + catId).execute(new Void[0]);
            return;
        }
        swipeRefresh.setRefreshing(false);
        // LENGTH_INDEFINITE keeps the notice until it is dismissed or replaced, and RETRY calls
        // back into this activity through FSRefreshClickListener.
        snackbar = Snackbar.make(swipeRefresh, "No Internet Connection!", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new FSRefreshClickListener(this));
        snackbar.setActionTextColor(Color.YELLOW);
        StatusUtils.setViewMargins(snackbar.getView(), 20, 0, 20, 20);
        snackbar.show();
    }

    /**
     * Reads the portrait keys, with an empty full-width item after every sixth video but the last.
     */
    static void parseVideos(FSVideoListActivity activity, String json) throws JSONException {
        // A response that is not a JSON array throws here, before items is cleared, so the old
        // list stays on screen; a missing key later in the loop throws after the clear.
        JSONArray array = new JSONArray(json);
        activity.items.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // The media root is put in front of statusurl, and the orientation is always
            // "portrait" here.
            activity.items.add(new StatusItem(o.getString("statusid"), o.getString("statustitle"), AppController.getInstance().getMediaBaseUrl() + o.getString("statusurl"), Integer.parseInt(o.getString("downloads")), Integer.parseInt(o.getString("views")), o.getString("catname"), "portrait"));
            // With 14 videos, slots follow i=5 and i=11 and land at positions 6 and 13, for 16
            // entries. With exactly 12 videos the slot after i=11 is skipped because it would be
            // last. The test's 7-video category gives 8 entries with its slot at 6.
            if ((i + 1) % 6 == 0 && i < array.length() - 1) {
                activity.items.add(new StatusItem());
                // size() - 1 is the index just written, so adPositions holds the same indices as
                // items.
                activity.adPositions.add(activity.items.size() - 1);
            }
        }
        // A new adapter on each parse rebinds the whole list rather than notifying the old one.
        activity.recyclerView.setAdapter(new PortraitVideoAdapter(activity, activity.items, activity.adPositions));
    }
}
