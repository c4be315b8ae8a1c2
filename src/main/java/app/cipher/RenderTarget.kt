/*
 * Base render target: start and stop forward to the Renderer, while readiness, drawing and release
 * throw until a subclass overrides them.
 */
package app.cipher

import app.visualizer.Renderer

internal open class RenderTarget(val render: Renderer) {
  open fun start(param: Int) {
    render.onStart(param)
  }

  open fun stop() {
    render.onStop()
  }

  open val isReady: Boolean
    get() = throw NullPointerException()

  @Throws(Exception::class)
  open fun draw(proc_tx: ByteArray, proc_fx: ByteArray, onError: RenderStopTask) {
    throw NullPointerException()
  }

  open fun release() {
    throw NullPointerException()
  }
}
