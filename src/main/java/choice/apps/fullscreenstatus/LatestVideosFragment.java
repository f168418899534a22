/*
 * Fragment that shows a two-column grid of portrait status videos. loadVideos checks the network,
 * builds a list URL for catid 101 or 102 from category, and runs VideoListFetchTask2, which calls
 * back into parseVideos on the UI thread. parseVideos refills videos and inserts an empty
 * StatusItem after every sixth entry. It records the filler's index in adPositions, so
 * VideoListSpanSizeLookup gives it a full row, and then sets a new PortraitVideoAdapter.
 * onCreateView wires the views and listeners, creates videos, and posts the first load to the
 * refresh layout.
 */
package choice.apps.fullscreenstatus;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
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

public class LatestVideosFragment extends android.support.v4.app.Fragment implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    FloatingActionButton fabTop;
    List<StatusItem> videos;
    int retryCount;
    PortraitVideoAdapter adapter;
    /**
     * Holds the indexes in videos of the empty full-row items. parseVideos fills this set and
     * VideoListSpanSizeLookup reads it.
     */
    TreeSet adPositions = new TreeSet();
    private GridLayoutManager layoutManager;
    /**
     * Set by newInstance. A value of 1 selects catid 102, and any other value selects catid 101.
     */
    private int category=0;
    /**
     * Because this field is static, one Snackbar reference is shared by every instance of this
     * fragment; VideoListFetchTask2 also assigns it.
     */
    public static Snackbar snackbar;

    public LatestVideosFragment() {
        // Required empty public constructor
    }

    /**
     * Static entry point that lets VideoListFetchTask2 reach the private parseVideos; a
     * JSONException passes through to the caller.
     */
    static void parseVideos(LatestVideosFragment fragment, String jsonText) throws JSONException {
        fragment.parseVideos(jsonText);
    }

    final void loadVideos() {
        refreshLayout.setRefreshing(true);

        //  HERE WE WILL LOOK TO MAKE SURE THAT THERE IS A NETWORK CONNECTION.
        if (StatusUtils.isNetworkAvailable(getActivity())) {

            String url;

            // For example, newInstance(1) loads catid 102, while newInstance(0) and the
            // no-argument constructor load catid 101.
            if(category!=1) {
                url = AppController.getInstance().getBaseUrl() + "2fullscreenvideolist.php?catid=" + 101;
            }
            else {
                url = AppController.getInstance().getBaseUrl() + "2fullscreenvideolist.php?catid=" + 102;
            }
            new VideoListFetchTask2(this, url).execute(new Void[0]);
        } else {
            refreshLayout.setRefreshing(false);
            // When offline, the spinner stops and an indefinite Snackbar offers RETRY, which runs
            // loadVideos again and so rechecks the network.
            snackbar = Snackbar
                    .make(getView(), "No Internet Connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new VideoListRetryClickListener(this));

            snackbar.setActionTextColor(Color.YELLOW);
            StatusUtils.setViewMargins(snackbar.getView(),
                    20, 0, 20, 20);
            snackbar.show();
        }
    }

    private void parseVideos(String jsonText) throws JSONException {
        JSONArray array = new JSONArray(jsonText);
        // Clearing first makes a reload replace the list instead of appending to it.
        videos.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // Each object needs statusid, statustitle, statusurl, downloads, views and catname;
            // statusurl is prefixed with the media base URL. A missing key throws JSONException,
            // and a non-numeric downloads or views value throws NumberFormatException, which stops
            // the parse partway through the list.
            videos.add(new StatusItem(o.getString("statusid").toString(), o.getString("statustitle").toString(), AppController.getInstance().getMediaBaseUrl() + o.getString("statusurl").toString(), Integer.parseInt(o.getString("downloads").toString()), Integer.parseInt(o.getString("views").toString()), o.getString("catname").toString(),"portrait"));

            // With 13 videos, i=5 and i=11 add fillers at list indexes 6 and 13. With exactly 12
            // videos, i=11 is the last entry, so no filler trails the list.
            if ((((i + 1) % 6 == 0) && i < array.length() - 1)) {
                //  after every sixth video an empty item takes a full row.
                videos.add(new StatusItem());
                adPositions.add(videos.size() - 1);


            }
        }
        // A new adapter is built on every parse instead of updating the old one.
        adapter = new PortraitVideoAdapter(getContext(), videos, adPositions);
        recyclerView.setAdapter(adapter);
    }

    public static LatestVideosFragment newInstance(int category) {
        LatestVideosFragment f=new LatestVideosFragment();
        f.category=category;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);

        // Resets the failure count that VideoListFetchTask2 uses to allow automatic retries.
        retryCount = 0;

        fabTop = (FloatingActionButton) v.findViewById(R.id.fabGoToTopList);
        fabTop.hide();

        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        // Two columns; VideoListSpanSizeLookup widens filler items to cover both.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new VideoListSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);

        fabTop.setOnClickListener(new VideoListScrollToTopListener(this));
        recyclerView.addOnScrollListener(new VideoListScrollListener2(this));

        //  Ensure that this is instantiated before calling 'loadVideos' or 'parseVideos'.
        videos = new ArrayList<>();

        refreshLayout.setOnRefreshListener(this);
        // Posted to the refresh layout so that the first load runs after this view has been
        // created and returned. It depends on videos being set just above.
        refreshLayout.post(new VideoListRefreshRunnable2(this));

        return v;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the same category.
        loadVideos();
    }
}
