/*
 * Opens the video list for a tapped category and counts taps toward an interstitial ad. The tapped
 * view's tag holds its position in the adapter's items. The shared AppController.orientation
 * chooses the portrait or landscape list activity. The shared AppController.clickCount triggers an
 * ad on every third launch.
 */
package choice.apps.fullscreenstatus;

import android.content.Intent;
import android.view.View;

class CategoryClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;

    CategoryClickListener(CategoryAdapter categoryAdapter) {
        this.adapter = categoryAdapter;
    }

    public void onClick(View view) {
        Intent intent = AppController.orientation.equals("portrait") ? new Intent(this.adapter.context, FSVideoListActivity.class) : new Intent(this.adapter.context, LandscapeVideoList.class);
        if(intent != null){
            // The tag must be a decimal integer string that is a valid index into items; otherwise
            // parsing or the list lookup throws.
            int position = Integer.parseInt(view.getTag().toString());
            StatusItem item = this.adapter.items.get(position);
            intent.putExtra("catid", item.getCategoryId());
            intent.putExtra("catname", item.getCategoryName());
            this.adapter.context.startActivity(intent);
            AppController.clickCount = AppController.clickCount + 1;
            // Counts run 1, 2, 3: the third launch shows the ad and restarts the count at 0.
            if (AppController.clickCount >= 3) {
                AppController.clickCount = 0;
                AppController.getInstance().showInterstitialAd();
            }
        }
    }
}
