package render

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.TextureView
import app.core.DataHolder
import app.events.FftData
import app.events.SizeListener

/**
 * The track visualizer's frame sink (TrackVisualizerView): the SurfaceTextureListener of its
 * TextureView, holding the latest FFT and waveform captures and the [SceneRenderer] whose scene it
 * draws.
 *
 * Stand-in for the GL render loop: drawing the scene (an EGL thread rendering the shader program
 * into the surface each frame, with the captures as its input texture) is a renderer and is not
 * rebuilt here (README). The rest of the work its callers rely on is done: the surface's size is
 * reported to [sizeListener] (the view model then builds the scene for that size), the captures and
 * the renderer are kept, and [paused] is what the lifecycle observer sets (it notifies this object
 * on resume).
 */
class FrameSink(
    context: Context,
    val captureSize: Int,
    private val sizeListener: SizeListener
) : TextureView.SurfaceTextureListener {
    @Volatile
    var renderer: SceneRenderer? = null

    @Volatile
    var fftData: FftData? = null

    @Volatile
    var waveData: DataHolder? = null

    @Volatile
    var paused: Boolean = false

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        sizeListener.onChanged(width, height)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        sizeListener.onChanged(width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
