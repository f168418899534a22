// Stand-in for an ad network's interstitial ad. No ad service is rebuilt here: it shows nothing,
// logs each interstitial the app asks for and counts it, so a run can see when one would show.
package choice.apps.fullscreenstatus.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    public static int shownCount;

    private InterstitialAd() {
    }

    public static void show(Context context) {
        shownCount++;
        Log.i("InterstitialAd", "interstitial shown for " + context.getPackageName() + " (" + shownCount + ")");
    }
}
