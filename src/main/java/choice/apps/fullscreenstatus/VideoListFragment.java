/*
 * Shows one category of landscape videos in a one-column grid with pull-to-refresh and a
 * scroll-to-top button. onCreateView wires the views and posts a runnable that starts the first
 * load. loadVideos builds the category's list URL and runs a VideoListLoadTask, which calls back
 * into parseVideos with the response body. parseVideos rebuilds items from the JSON array,
 * inserting an empty ad entry after every fourth video, and attaches a new adapter. The load task
 * and its retry listeners share retryCount and the static statusSnackbar with this fragment.
 */
package choice.apps.fullscreenstatus;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Item positions of the empty ad entries, handed to the adapter together with items.
     */
    private TreeSet adPositions = new TreeSet();
    List<StatusItem> items;
    /**
     * Set only by newInstance; 1 selects the catid=102 list and any other value selects catid=101.
     */
    private int category = 0;
    /**
     * Static, so it holds the snackbar most recently shown by any instance of this fragment.
     */
    public static Snackbar statusSnackbar;
    SwipeRefreshLayout swipeRefresh;
    VideoListAdapter adapter;
    private GridLayoutManager layoutManager;
    RecyclerView recyclerView;
    /**
     * Counts consecutive failed loads; VideoListLoadTask increments and resets it, and each
     * onCreateView sets it back to 0.
     */
    int retryCount;
    FloatingActionButton fab;

    public static VideoListFragment newInstance(int cat) {
        VideoListFragment fragment = new VideoListFragment();
        fragment.category = cat;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        this.retryCount = 0;
        this.fab = (FloatingActionButton) rootView.findViewById(R.id.fabGoToTopList);
        // The button starts hidden; the scroll listener shows it only after the list passes
        // position 3.
        this.fab.hide();
        this.swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new GridLayoutManager(getActivity(), 1);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.fab.setOnClickListener(new FabScrollTopListener(this));
        this.recyclerView.addOnScrollListener(new VideoListScrollListener(this));
        this.items = new ArrayList();
        this.swipeRefresh.setOnRefreshListener(this);
        // The first load is posted because getView() stays null until onCreateView returns, and
        // loadVideos needs that view for its snackbar.
        this.swipeRefresh.post(new VideoListRefreshRunnable(this));
        return rootView;
    }

    @Override
    public void onRefresh() {
        loadVideos();
    }

    /**
     * Turns on the spinner first. With a network connection it starts a new load task. Without one
     * it turns the spinner off and shows a No Internet snackbar whose RETRY calls this method
     * again.
     */
    final void loadVideos() {
        String url;
        this.swipeRefresh.setRefreshing(true);
        if (StatusUtils.isNetworkAvailable(getActivity())) {
            StringBuilder stringBuilder;
            // Example: category 1 requests the base URL followed by
            // 2landscapevideolist.php?catid=102; 0 or any other value requests catid=101.
            if (this.category != 1) {
                stringBuilder = new StringBuilder();
                stringBuilder.append(AppController.getInstance().getBaseUrl());
                stringBuilder.append("2landscapevideolist.php?catid=101");
                url = stringBuilder.toString();
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append(AppController.getInstance().getBaseUrl());
                stringBuilder.append("2landscapevideolist.php?catid=102");
                url = stringBuilder.toString();
            }
            new VideoListLoadTask(this, url).execute(new Void[0]);
            return;
        }
        this.swipeRefresh.setRefreshing(false);
        statusSnackbar = Snackbar.make(getView(), "No Internet Connection!", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new VideoListReloadListener(this));
        statusSnackbar.setActionTextColor(Color.YELLOW);
        StatusUtils.setViewMargins(statusSnackbar.getView(), 20, 0, 20, 20);
        statusSnackbar.show();
    }

    /**
     * Called on the main thread by the load task. It throws JSONException for a malformed array or
     * a missing key, and NumberFormatException when downloads or views is not numeric; the task
     * treats both as a failed load.
     */
    void parseVideos(String json) throws JSONException {
        int currentPosition = 0;
        JSONArray response = new JSONArray(json);
        // Each successful load replaces the list's contents instead of appending to them.
        this.items.clear();
        while (currentPosition < response.length()) {
            JSONObject obj = response.getJSONObject(currentPosition);
            // statusurl is prefixed with the media base URL, and every item is marked landscape.
            this.items.add(new StatusItem(obj.getString("statusid").toString(), obj.getString("statusname").toString(), AppController.getInstance().getMediaBaseUrl() + obj.getString("statusurl").toString(), Integer.parseInt(obj.getString("downloads").toString()), Integer.parseInt(obj.getString("views").toString()), obj.getString("catname").toString(), "landscape"));
            // an empty item after every fourth entry marks an ad slot
            if ((currentPosition + 1) % 4 == 0 && currentPosition < response.length() - 1) {
                this.items.add(new StatusItem());
                this.adPositions.add(Integer.valueOf(this.items.size() - 1));
            }
            currentPosition++;
        }
        // A new adapter is built and attached after every parse, carrying the current items and
        // adPositions.
        this.adapter = new VideoListAdapter(getContext(), this.items, this.adPositions);
        this.recyclerView.setAdapter(this.adapter);
    }
}
