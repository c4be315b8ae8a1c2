/*
 * Writes an int to the static prefs, which must be set first; an empty key is ignored.
 */
package app.log;

import android.content.SharedPreferences;
import android.text.TextUtils;

public final class PreferenceStore {
	public static SharedPreferences prefs;
	
	public static void putInt(int value, String key) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		
		SharedPreferences.Editor edit = PreferenceStore.prefs.edit();
		edit.putInt(key, value).commit();
	}
}
