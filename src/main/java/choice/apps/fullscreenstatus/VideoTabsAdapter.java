/*
 * Pager adapter with two pages: page 0 loads category 0 and page 1 loads category 1. Each page is
 * a LatestVideosFragment while selectedPosition is 0 and a VideoListFragment otherwise. Page 0
 * reuses the two fragments created with the adapter, while page 1 gets a new instance on each
 * getItem call. Because getItemPosition returns POSITION_NONE, a notifyDataSetChanged makes the
 * pager drop and re-request every page. createTabView builds the custom tab views.
 */
package choice.apps.fullscreenstatus;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class VideoTabsAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    private Context context;
    private int selectedPosition;
    /**
     * Created once and returned for page 0 whenever selectedPosition is 0; landscapeFragment plays
     * the same role otherwise.
     */
    private LatestVideosFragment portraitFragment= LatestVideosFragment.newInstance(0);
    private VideoListFragment landscapeFragment= VideoListFragment.newInstance(0);
    public VideoTabsAdapter(Context context, android.support.v4.app.FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        this.context=context;
        selectedPosition=0;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Every page is reported as gone, so after notifyDataSetChanged each page is rebuilt
        // through getItem, which picks up the current selectedPosition.
        return POSITION_NONE;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        switch (position) {
            case 0:
                if(selectedPosition==0)
                    return portraitFragment;
                return landscapeFragment;
            case 1:
                if(selectedPosition==0)
                    return LatestVideosFragment.newInstance(1);
                return VideoListFragment.newInstance(1);
            default:
                if(selectedPosition==0)
                    return new LatestVideosFragment();
                return new VideoListFragment();
        }

    }

    @Override
    public int getCount() {
        // Fixed at two pages, which match the two tabs built in createTabView.
        return 2;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null titles; the tab labels are set in createTabView.
        return null;
    }

    /**
     * Affects only later calls to getItem(int); fragments already returned stay as they are.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public View createTabView(final int position) {
        View tab_custom_layout = LayoutInflater.from(context).inflate(R.layout.custom_tab_txt, null);
        TextView tab;
        int icon;
        // Tab 0 gets "Latest" in red with the active icon, and tab 1 gets "Popular" in grey with
        // its plain icon. Any other position returns the inflated layout unchanged.
        switch(position){
            case 0:
                tab=(TextView) tab_custom_layout.findViewById(R.id.tab);
                tab.setText("Latest");
                tab.setTextColor(Color.parseColor("#ff0000"));
                icon = R.drawable.ic_latest_active_tab;
                tab.setCompoundDrawablesWithIntrinsicBounds(0,icon,0,0);
                break;
            case 1:
                tab=(TextView) tab_custom_layout.findViewById(R.id.tab);
                tab.setText("Popular");
                tab.setTextColor(Color.parseColor("#bdc3c7"));
                icon = R.drawable.ic_popular_tab;
                tab.setCompoundDrawablesWithIntrinsicBounds(0,icon,0,0);
                break;
            default:
                break;
        }


        return tab_custom_layout;
    }
}
