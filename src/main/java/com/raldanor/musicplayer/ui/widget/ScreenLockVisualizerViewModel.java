/*
 * Visualizer view model that passes true to the VisualizerViewViewModel constructor and supplies a
 * new RenderImpl each time createRender is called.
 */
package com.raldanor.musicplayer.ui.widget;

import androidx.compose.runtime.internal.StabilityInferred;

import app.visualizer.Renderer;
import visualizer.RenderImpl;

@StabilityInferred(parameters = 0)
public final class ScreenLockVisualizerViewModel extends VisualizerViewViewModel {
    public static final int $stable = 0;

    public ScreenLockVisualizerViewModel() {
        super(true);
    }

    @Override // com.raldanor.musicplayer.ui.widget.VisualizerViewViewModel
    public Renderer createRender() {
        return new RenderImpl();
    }
}
