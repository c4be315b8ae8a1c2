/*
 * Drives a frame loop on the given looper. Message 0 runs the worker's target and prints any
 * exception, then reposts itself 16 ms later for as long as the worker's running flag stays set.
 */
package app.mascot2

import android.os.Handler
import android.os.Looper
import android.os.Message

class FrameLoopHandler(
    private val task: RenderWorker,
    looper: Looper
) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        if (msg.what == 0) {
            try {
                // Drops queued duplicates so that only one frame message is pending at a time.
                removeMessages(0)
                // 执行主体
                task.target.invoke()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (task.running.get()) {
                sendEmptyMessageDelayed(0, 16L)
            }
        }
    }
}
