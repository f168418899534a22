/*
 * Reads and writes boolean flags in one private preferences store. The store is opened on first
 * construction and shared by all instances through a static field.
 */
package choice.apps.fullscreenstatus;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private static SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        }
    }

    public void setBoolean(String pref, boolean value) {
        this.editor = prefs.edit();
        this.editor.putBoolean(pref, value);
        this.editor.commit();
    }

    public boolean getBoolean(String pref) {
        // Keys that were never set read as false.
        return prefs.getBoolean(pref, false);
    }
}
