/*
 * Logs a skip analytics event with the current tab when the disposable effect that returned this
 * object leaves composition.
 */
package app.ui.widget;

import androidx.compose.runtime.DisposableEffectResult;
import app.home.HomeViewModel;
import app.util.AnalyticsEvents;

public final class SkipReporter implements DisposableEffectResult {
    public final HomeViewModel viewModel;


    public SkipReporter(HomeViewModel viewModel) {
        this.viewModel = viewModel;
    }


    @Override
    public final void dispose() {
        HomeViewModel viewModel = this.viewModel;
        // Negative tab values are not reported. For example, tab 2 sends the event skip with the
        // value 2.
        if (viewModel.currentTab() >= 0) {
            AnalyticsEvents.oldGuid("skip", String.valueOf(viewModel.currentTab()));
        }
    }
}
