/*
 * Gives grid span sizes from the activity's adPositions set. A position in the set spans 2
 * columns, any other position spans 1, and a null set gives 0.
 */
package choice.apps.fullscreenstatus;

import android.support.v7.widget.GridLayoutManager;

class FSVideoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final FSVideoListActivity activity;
    FSVideoSpanSizeLookup(FSVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        if (activity.adPositions != null) {
            if (activity.adPositions.contains(position))
                return 2;
            else
                return 1;
        } else
            return 0;
    }
}
