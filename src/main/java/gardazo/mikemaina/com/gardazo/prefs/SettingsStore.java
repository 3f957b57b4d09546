/*
 * Reads and writes app flags and a last-server-update timestamp in the SharedPreferences file
 * named by AppUtils.prefsFileName. Each setter commits right away and synchronously. Each getter
 * supplies its own default for a key that was never stored.
 */
package gardazo.mikemaina.com.gardazo.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import gardazo.mikemaina.com.gardazo.AppUtils;

public class SettingsStore {
    private static final String prefsName = AppUtils.prefsFileName;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * 0 is Context.MODE_PRIVATE.
     */
    int mode = 0;
    Context context;

    // Constructor
    public SettingsStore(Context context) {
        this.context = context;

        prefs = this.context.getSharedPreferences(prefsName, mode);
        // One editor serves all setters. Each setter puts a single value and commits it at once.
        editor = prefs.edit();
    }

    public long getLastServerUpdate() {
        // Returns 0 until a timestamp has been stored.
        return prefs.getLong("last_server_update", 0);
    }

    public void setLastServerUpdate(long n) {
        editor.putLong("last_server_update", n);
        editor.commit();
    }

    public void setAdClicked(boolean isAdClicked) {
        editor.putBoolean("AD_IS_CLICKED", isAdClicked);
        editor.commit();
    }

    public void setNotificationPending(boolean pending) {
        editor.putBoolean("notification_pending", pending);
        editor.commit();
    }

    public void setExit(boolean isexit) {
        editor.putBoolean("EXIT", isexit);
        editor.commit();
    }

    public boolean isExit() {
        // Defaults to true when EXIT has never been written.
        return prefs.getBoolean("EXIT", true);
    }

    public void setMyContextFlag(boolean isexit) {
        editor.putBoolean("mycontext", isexit);
        editor.commit();
    }

    public boolean isMyContextFlag() {
        // Defaults to false when the key is absent.
        return prefs.getBoolean("mycontext", false);
    }


}
