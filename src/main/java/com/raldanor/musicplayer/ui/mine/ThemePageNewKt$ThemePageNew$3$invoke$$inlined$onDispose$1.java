/*
 * A dispose callback that logs a theme_back analytics event, carrying the name of the current
 * theme, when its effect leaves composition.
 */
package com.raldanor.musicplayer.ui.mine;

import androidx.compose.runtime.DisposableEffectResult;

import app.theme.ThemeKt;
import app.theme.ThemeStateKt;
import app.util.AnalyticsEvents;

public final class ThemePageNewKt$ThemePageNew$3$invoke$$inlined$onDispose$1 implements DisposableEffectResult {
    @Override
    public void dispose() {
        AnalyticsEvents.logEvent(AnalyticsEvents.instance, "theme_back", null, null, ThemeKt.getName(ThemeStateKt.instance.getCurrentTheme()), null, null, null, 118);
    }
}
