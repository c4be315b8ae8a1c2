/*
 * A visualizer ViewModel that passes false to the base constructor and draws with a
 * PlayStyleOneRender built on the paint from the base class.
 */
package com.raldanor.musicplayer.ui.playstyle;

import androidx.compose.runtime.internal.StabilityInferred;

import com.raldanor.musicplayer.ui.widget.VisualizerViewViewModel;

import ph.PlayStyleOneRender;
import ph.Render;

@StabilityInferred(parameters = 0)
public final class PlayStyleOneVisualizerViewModel extends VisualizerViewViewModel {
    public static final int $stable = 0;

    public PlayStyleOneVisualizerViewModel() {
        super(false);
    }

    @Override
    public Render createRender() {
        // Each call builds a new render object around the paint returned by getPaint().
        return new PlayStyleOneRender(getPaint());
    }
}
