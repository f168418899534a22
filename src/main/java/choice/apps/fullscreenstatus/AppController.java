/*
 * Keeps app-wide state that screens read through static fields and getInstance(): the chosen
 * orientation, the tap and download counters, the preferences object and the two server roots read
 * from string resources. The instance is set only in onCreate, so getInstance() returns null until
 * the Application has been created, and every screen that builds a request URL depends on that
 * order.
 */
package choice.apps.fullscreenstatus;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import choice.apps.fullscreenstatus.ads.InterstitialAd;

/**
 * The application object: app-wide state, the preferences and the server addresses, which come
 * from the base_url and media_base_url string resources.
 */
public class AppController extends Application {
    /**
     * "portrait" or "landscape"; the orientation icon on the home screen switches it.
     */
    public static String orientation = "portrait";
    /**
     * Shared counters that outlive any screen; the test resets clickCount to 0 before each case.
     */
    public static int clickCount;
    public static int downloadCount;
    private static AppController instance;
    private AppPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefs = new AppPreferences(this);
        // VideoDownloadTask posts its notification on the "default" channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel must exist before VideoDownloadTask posts on it on API 26 and later;
            // older versions have no channels, so the step is skipped.
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("default", "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static AppController getInstance() {
        return instance;
    }

    public AppPreferences getPrefs() {
        return prefs;
    }

    public String getBaseUrl() {
        return getString(R.string.base_url);
    }

    public String getMediaBaseUrl() {
        return getString(R.string.media_base_url);
    }

    public void showInterstitialAd() {
        InterstitialAd.show(this);
    }

    /**
     * Shows the ad on every call; this method does no counting of its own.
     */
    public void onEveryThirdDownload() {
        showInterstitialAd();
    }
}
