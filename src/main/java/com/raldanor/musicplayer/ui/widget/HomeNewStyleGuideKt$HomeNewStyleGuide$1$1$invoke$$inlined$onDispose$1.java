/*
 * Compose dispose callback that, when its effect leaves the composition, reports a "skip"
 * analytics event carrying the view model's current guide step.
 */
package com.raldanor.musicplayer.ui.widget;

import androidx.compose.runtime.DisposableEffectResult;

import com.raldanor.musicplayer.ui.home.HomeViewModel;

import app.util.AnalyticsEvents;

public final class HomeNewStyleGuideKt$HomeNewStyleGuide$1$1$invoke$$inlined$onDispose$1 implements DisposableEffectResult {
    public final HomeViewModel viewModel;

    public HomeNewStyleGuideKt$HomeNewStyleGuide$1$1$invoke$$inlined$onDispose$1(HomeViewModel homeViewModel) {
        this.viewModel = homeViewModel;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public void dispose() {
        // The step is read at dispose time. For example, step 2 tracks ("skip", "2"), while any
        // negative step sends nothing.
        if (this.viewModel.getNewStyleGuideStep() >= 0) {
            AnalyticsEvents.INSTANCE.track("skip", String.valueOf(this.viewModel.getNewStyleGuideStep()));
        }
    }
}
