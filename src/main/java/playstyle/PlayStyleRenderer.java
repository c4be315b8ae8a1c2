/*
 * A VisualizerViewModel built with false, whose renderer is a RadialBars drawing with the
 * inherited paint.
 */
package playstyle;

import app.ui.widget.VisualizerViewModel;
import app.visualizer.RadialBars;
import app.visualizer.Renderer;

public final class PlayStyleRenderer extends VisualizerViewModel {
    public PlayStyleRenderer() {
        super(false);
    }

    @Override
    public final Renderer createRenderer() {
        return (Renderer) new RadialBars(this.paint);
    }
}
