/*
 * Holds one SharedPreferences reference, fixed at construction, so it can be passed around as a
 * unit.
 */
package app.ads;

import android.content.SharedPreferences;

public final class PrefsHolder {
    public final SharedPreferences prefs;

    public PrefsHolder(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
