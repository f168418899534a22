/*
 * Highlights the main screen's selected tab. Each selection first resets all tabs through the
 * activity, then gives the chosen tab red text and its active icon. Unselect and reselect events
 * do nothing.
 */
package choice.apps.fullscreenstatus;

import android.graphics.Color;
import android.support.design.widget.TabLayout;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final MainActivity activity;

    TabSelectedListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Because every tab is reset first, only the newly chosen tab stays highlighted after a
        // switch.
        this.activity.resetTabs();
        // tab.getPosition() 0 highlights latestTab and 1 popularTab; other values leave all tabs
        // reset. Missing tab views are skipped.
        if (tab == null || tab.getPosition() != 0) {
            if (tab.getPosition() == 1 && this.activity.popularTab != null) {
                this.activity.popularTab.setTextColor(Color.parseColor("#cc0000"));
                this.activity.popularTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_popular_active_tab, 0, 0);
            }
        } else if (this.activity.latestTab != null) {
            // Both tabs use the same active text color, #cc0000.
            this.activity.latestTab.setTextColor(Color.parseColor("#cc0000"));
            this.activity.latestTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_latest_active_tab, 0, 0);
        }
    }
}
