/*
 * Loads the category strip for the current orientation and hosts the Latest and Popular pages in a
 * ViewPager kept in step with a TabLayout. onCreate builds the horizontal category list over the
 * shared items list and adds one custom tab view per page. It then asks for storage permissions
 * and calls loadData. The load task later hands the JSON to parseData, which refills items in
 * place and notifies the adapter. The orientation icon's listener also gets the category list
 * view.
 */
package choice.apps.fullscreenstatus;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: the categories of the current orientation above the Latest and Popular tabs.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Categories, not videos: each entry comes from the two-argument StatusItem constructor.
     */
    List<StatusItem> items;
    int retryCount;
    public static Snackbar statusSnackbar;
    ImageView orientationIcon;
    VideoTabsAdapter pagerAdapter;
    TabLayout tabLayout;
    TextView latestTab;
    TextView popularTab;
    private CategoryAdapter categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // CategoryAdapter gets this same list object, so parseData has to change it in place
        // rather than replace it.
        items = new ArrayList<>();
        RecyclerView categoryList = (RecyclerView) findViewById(R.id.category_list);
        categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryAdapter = new CategoryAdapter(this, items);
        categoryList.setAdapter(categoryAdapter);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new VideoTabsAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Each tab gets the pager adapter's custom view for that page index; the two listeners
        // below then keep the pager and the tabs in step in both directions.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(pagerAdapter.createTabView(i)));
        }
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));

        orientationIcon = (ImageView) findViewById(R.id.orientation_icon);
        orientationIcon.setOnClickListener(new OrientationToggleListener(this, categoryList));
        // Asked at startup, before any download, with the request code that VideoDetailsActivity
        // also defines.
        StatusUtils.requestStoragePermissions(this);
        loadData(categoryList);
    }

    /**
     * Loads the categories of AppController.orientation; offline, no task runs and the snackbar
     * offers a retry instead.
     */
    void loadData(View view) {
        // The task is built before the network check, so the RETRY action can execute this same
        // unexecuted instance later. The URL fixes the orientation in force now: with "landscape"
        // it ends in "2categorylist.php?videotype=landscape", even if the toggle changes before
        // RETRY is tapped.
        MainLoadTask task = new MainLoadTask(this, view, AppController.getInstance().getBaseUrl() + "2categorylist.php?videotype=" + AppController.orientation);
        if (StatusUtils.isNetworkAvailable(this)) {
            task.execute();
            return;
        }
        // Offline, no spinner or list change happens; the snackbar is the only feedback, and it
        // stays until it is dismissed or replaced.
        statusSnackbar = Snackbar.make(view, "No Internet Connection!", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new MainRetryListener(task));
        statusSnackbar.setActionTextColor(Color.YELLOW);
        StatusUtils.setViewMargins(statusSnackbar.getView(), 20, 0, 20, 20);
        statusSnackbar.show();
    }

    void parseData(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        // The array is parsed before the clear, so a bad response leaves the current categories in
        // place.
        items.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            items.add(new StatusItem(o.getString("catid"), o.getString("catname")));
        }
        // Notifying is enough because the adapter holds this same list.
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Greys both tabs. The orientation toggle gives the tabs new views, so they are looked up
     * again here.
     */
    void resetTabs() {
        // Both tab views must contain a TextView with id tab, found through the custom view set in
        // onCreate.
        latestTab = (TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab);
        popularTab = (TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tab);
        latestTab.setTextColor(Color.parseColor("#bdc3c7"));
        // The icon is the top compound drawable, so it sits above the label.
        latestTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_latest_tab, 0, 0);
        popularTab.setTextColor(Color.parseColor("#bdc3c7"));
        popularTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_popular_tab, 0, 0);
    }
}
