package com.raldanor.musicplayer.ui.mine;

import androidx.compose.runtime.DisposableEffectResult;

import oj.AppTheme;
import oj.ThemeManager;
import yb.Analytics;

public final class ThemePageNewKt$ThemePageNew$3$invoke$$inlined$onDispose$1 implements DisposableEffectResult {
    /**
     * Logs the theme that is current when the page leaves composition, which may differ from the
     * one shown on entry.
     */
    @Override
    public void dispose() {
        Analytics.logEvent(Analytics.instance, "theme_back", null, null, AppTheme.getName(ThemeManager.instance.getCurrentTheme()), null, null, null, 118);
    }
}
