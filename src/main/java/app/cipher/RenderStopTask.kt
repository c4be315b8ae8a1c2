/*
 * Reacts to a drawing error: releases the request's target, fires and clears the worker's failure
 * callback, then posts message 2.
 */
package app.cipher

import app.compose.logDebug

internal class RenderStopTask(
  val job: RenderWorker.RenderRequest?,
  val worker: RenderWorker
) : () -> Unit {
  override fun invoke() {
    job?.target?.release()
    worker.run {
      renderFail?.invoke()

      RenderWorker.THREAD_NAME.logDebug("stop")
      renderFail = null

      state.set(2)
      getHandler().run {
        // Drops queued 2s so only one stays pending.
        removeMessages(2)
        sendEmptyMessage(2)
      }
      RenderWorker.THREAD_NAME.logDebug("render error")
    }
  }
}
