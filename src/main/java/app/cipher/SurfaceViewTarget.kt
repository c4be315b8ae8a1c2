/*
 * Draws renderer output onto a SurfaceView's canvas. start and stop register and unregister a
 * holder callback that tracks whether the surface exists. draw locks a canvas only when the
 * surface is valid and that flag is set, feeds the renderer the wave or FFT bytes for its mode,
 * then clears, draws and posts. Failures while locking or posting call the stop task.
 */
package app.cipher

import android.graphics.Rect
import android.view.SurfaceHolder
import android.view.SurfaceView
import app.cipher.RenderPaints.gPaintClear
import app.visualizer.Renderer

internal class SurfaceViewTarget(
  private val surfaceView: SurfaceView,
  render: Renderer,
) : RenderTarget(render) {
  @Volatile
  private var surfaceReady: Boolean = true

  override val isReady: Boolean
    get() = surfaceReady

  override fun start(param: Int) {
    super.start(param)
    surfaceView.holder?.addCallback(surfaceCallback)
  }

  override fun stop() {
    super.stop()
    surfaceView.holder?.removeCallback(surfaceCallback)
  }

  override fun draw(proc_tx: ByteArray, proc_fx: ByteArray, onError: RenderStopTask) {
    val renderer = render
    val dst = bounds
    val canvas = kotlin.runCatching {
      val ready = surfaceView.holder?.surface?.isValid == true
      // If either check fails, no canvas is locked and the frame is skipped without calling
      // onError.
      if (ready && surfaceReady) {
        surfaceView.holder?.lockCanvas()
      } else null
    }.onFailure {
      onError()
    }.getOrNull()
    if (canvas != null) try {
      // bounds is reused every frame and sized to the current canvas.
      dst.set(0, 0, canvas.width, canvas.height)
      when (renderer.dataType()) {
        Renderer.VisualizerMode.WAVE -> renderer.update(dst, proc_tx)
        Renderer.VisualizerMode.FFT -> renderer.update(dst, proc_fx)
        else -> {}
      }
      canvas.drawPaint(gPaintClear)
      renderer.draw(canvas)
    } finally {
      // The surface may have been destroyed while drawing; the locked canvas is still always unlocked.
      kotlin.runCatching {
        surfaceView.holder?.unlockCanvasAndPost(canvas)
      }.onFailure {
        onError()
      }
    }
  }

  override fun release() {
    surfaceReady = false
  }

  private val surfaceCallback = object : SurfaceHolder.Callback {
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
      surfaceReady = true
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
      synchronized(this@SurfaceViewTarget) {
        surfaceReady = false
      }
    }
  }

  private val bounds = Rect()
}
