/*
 * Owns a render thread and its handler, and starts renders by posting message 1 with a request.
 * State is set to 1 when a render is requested, and RenderStopTask sets it to 2 and posts message
 * 2. The failure callback is stored here so the stop task can fire it once.
 */
package app.cipher

import android.os.HandlerThread
import app.animation.FrameTimer
import app.animation.KeyFrameMaker
import app.animation.TapThrottle
import app.compose.logDebug
import java.util.concurrent.atomic.AtomicInteger
import app.visualizer2.RenderHandler

internal class RenderWorker {
  val renderThread by lazy { HandlerThread("Render Thread", android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY) }

  /**
   * First access starts the render thread; RenderHandler handles messages on its looper.
   */
  @get:JvmName("lazyHandler")
  private val handler by lazy { renderThread.run { start(); RenderHandler(this@RenderWorker, looper) } }

  val state = AtomicInteger(0)

  /** The frame timer as the renderers read it (`frameTimer.value`); [stats] is the same instance. */
  val frameTimer: Lazy<FrameTimer> = lazy { FrameTimer() }

  val stats by frameTimer

  var target: RenderRequest? = null

  /**
   * Cleared by RenderStopTask after it runs, so a later stop does not repeat it.
   */
  var renderFail: (() -> Unit)? = null

  val pendingA = KeyFrameMaker()

  val timerA = TapThrottle()

  val timerB = TapThrottle()

  class RenderRequest(val type: Int, val target: RenderTarget?)

  fun getHandler() = handler

  fun postRender(request: RenderRequest?, renderFail: () -> Unit) {
    THREAD_NAME.logDebug("start")
    this.renderFail = renderFail
    state.set(1)
    with(getHandler()) {
      // Removing pending 1s first leaves only the newest request queued.
      removeMessages(1)
      obtainMessage(1, request).sendToTarget()
    }
  }

  companion object {
    val THREAD_NAME = "Visualizer.VisualizerRenderWorker"
  }
}
