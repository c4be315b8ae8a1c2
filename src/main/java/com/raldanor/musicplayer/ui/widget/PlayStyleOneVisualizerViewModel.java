/*
 * Configures the visualizer view model by passing false to the superclass constructor and creating
 * an a_2 renderer from the inherited paint.
 */
package com.raldanor.musicplayer.ui.widget;

import androidx.compose.runtime.internal.StabilityInferred;
import zh.a_2;
import zh.e;

@StabilityInferred(parameters = 0)
public final class PlayStyleOneVisualizerViewModel extends VisualizerViewViewModel {
    public static final int $stable = 0;

    public PlayStyleOneVisualizerViewModel() {
        super(false);
    }

    @Override
    public e createRender() {
        // Each call builds a new renderer.
        return new a_2(getPaint());
    }
}
