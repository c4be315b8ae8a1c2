/*
 * Passes layout changes of the visualizer's TextureView to its FrameSink as surface size changes,
 * using the view's current width and height.
 */
package app.music.visualizer

import android.view.View

class VisualizerLayoutListener(private val visualizer: VisualizerViewModel) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Does nothing until the TextureView has a surface texture and the sink exists; the old
        // bounds are ignored.
        visualizer.textureView?.surfaceTexture?.let {
            visualizer.frameSink?.onSurfaceTextureSizeChanged(
                it,
                view.width,
                view.height
            )
        }
    }

}
