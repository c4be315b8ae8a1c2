/*
 * Compose effect disposal result that, when run, logs a theme_back analytics event carrying the
 * variant code of the current theme state.
 */
package app.ui.mine;

import app.theme.ThemeKt;
import app.theme.ThemeStateKt;
import app.util.AnalyticsEvents;
import androidx.compose.runtime.DisposableEffectResult;

public final class ThemeBackEffect implements DisposableEffectResult {
    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void a() {
        AnalyticsEvents.logEvent$default(AnalyticsEvents.instance, "theme_back", null, null, ThemeKt.getVariantCode(ThemeStateKt.getThemeState()), null, null, 118);
    }
}
