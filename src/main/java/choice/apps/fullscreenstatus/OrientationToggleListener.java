/*
 * Toggles the app-wide orientation setting between portrait and landscape. It turns the activity's
 * orientation icon to 90 or 0 degrees over 200 ms and reloads the activity's data. It then selects
 * pager position 1 for landscape or 0 for portrait and rebuilds every tab's custom view. Finally
 * it reapplies the highlight for the selected tab and notifies the pager that its data changed.
 */
package choice.apps.fullscreenstatus;

import android.view.View;

class OrientationToggleListener implements View.OnClickListener {
    final MainActivity activity;
    final View view;

    OrientationToggleListener(MainActivity mainActivity, View view) {
        this.activity = mainActivity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        int index;
        // AppController.orientation must not be null here. Any value other than portrait is
        // treated as landscape and switches back to portrait.
        if (AppController.orientation.equals("portrait")) {
            this.activity.orientationIcon.animate().rotation(90.0f).setDuration(200).start();
            AppController.orientation = "landscape";
            index = 1;
        } else {
            this.activity.orientationIcon.animate().rotation(0.0f).setDuration(200).start();
            AppController.orientation = "portrait";
            index = 0;
        }
        // The global orientation is already switched here, and setSelectedPosition runs before the
        // tab views are rebuilt from createTabView.
        this.activity.loadData(this.view);
        this.activity.pagerAdapter.setSelectedPosition(index);
        for (int i = 0; i < this.activity.tabLayout.getTabCount(); i++) {
            this.activity.tabLayout.getTabAt(i).setCustomView(this.activity.pagerAdapter.createTabView(i));
        }
        new TabSelectedListener(this.activity).onTabSelected(this.activity.tabLayout.getTabAt(this.activity.tabLayout.getSelectedTabPosition()));
        this.activity.pagerAdapter.notifyDataSetChanged();
    }
}
