/*
 * Wraps a context with the empty AppCompat base theme and forces any override configuration
 * applied to it to match one configuration fixed at construction.
 */
package com.raldanor.base.language;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.compose.runtime.internal.StabilityInferred;

import com.raldanor.musicplayer.R;

@StabilityInferred(parameters = 0)
public final class AppContextThemeWrapper extends ContextThemeWrapper {
    public static final int $stable = 8;
    private final Configuration configuration;

    public AppContextThemeWrapper(Context context, Configuration configuration) {
        super(context, R.style.Base_Theme_AppCompat_Empty);
        this.configuration = configuration;
    }

    // Replaces any requested override with the configuration given at construction.
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // A null override skips the copy and reaches the superclass unchanged.
        if (overrideConfiguration != null) {
            // Copies the stored configuration's fields into the caller's object in place, so the
            // caller's instance is mutated.
            overrideConfiguration.setTo(this.configuration);
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }
}
