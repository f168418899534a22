/*
 * Adds no overrides to PortraitVideoAdapter and is used as a separate type for landscape lists and
 * landscape related videos, so every behaviour comes from the parent.
 */
package choice.apps.fullscreenstatus;

import android.content.Context;

import java.util.List;
import java.util.TreeSet;

/**
 * The landscape lists' adapter: the same rows, ad slots and taps as the portrait grid's.
 */
public class VideoListAdapter extends PortraitVideoAdapter {
    public VideoListAdapter(Context context, List<StatusItem> items, TreeSet adPositions) {
        super(context, items, adPositions);
    }
}
