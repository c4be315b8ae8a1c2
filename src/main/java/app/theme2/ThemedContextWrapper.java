/*
 * Context wrapper on an empty AppCompat theme that forces a stored Configuration.
 */
package app.theme2;

import android.content.Context;
import android.content.res.Configuration;

import com.raldanor.musicplayer.R;

public final class ThemedContextWrapper extends androidx.appcompat.view.ContextThemeWrapper {
	public final Configuration config;
	
	public ThemedContextWrapper(Context base, Configuration config) {
		super(base, R.style.Theme_AppCompat_Empty);
		this.config = config;
	}
	
	@Override
	public final void applyOverrideConfiguration(Configuration outOverrideConfig) {
		// Overwrites the caller's object in place, so whatever configuration is passed in, the
		// stored one is what gets applied.
		outOverrideConfig.setTo(this.config);
		super.applyOverrideConfiguration(outOverrideConfig);
	}
}
