package app.visualizer2

import app.cipher.RenderWorker
import app.visualizer.render.RenderCommand

/**
 * The engine's render worker as VisualizerEngine.worker() gives it: runs [RenderCommand]s on the
 * render thread.
 */
internal class RenderCommandQueue(private val worker: RenderWorker) {
    /**
     * Attach replaces the running target, as VisualizerEngine.start does for a SurfaceView;
     * [onRenderError] runs when a frame fails.
     */
    fun execute(command: RenderCommand, onRenderError: () -> Unit) {
        when (command) {
            is RenderCommand.Attach ->
                worker.postRender(RenderWorker.RenderRequest(command.audioSource, command.target), onRenderError)
        }
    }
}
