package app.visualizer.render

import app.cipher.RenderTarget

/**
 * What a view model hands the visualizer engine's render worker (VisualizerEngine.worker()).
 */
internal sealed class RenderCommand {
    /**
     * Starts drawing into [target]; [audioSource] is the engine's capture size, which the frames
     * the target is given will have.
     */
    class Attach(val audioSource: Int, val target: RenderTarget) : RenderCommand()
}
