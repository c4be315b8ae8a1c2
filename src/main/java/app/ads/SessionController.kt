/*
 * Lazily created single instance that reacts to foreground changes. Entering the foreground starts
 * ScanScheduler, and leaving it removes the scheduler's pending runnable and clears its handler.
 */
package app.ads

import kotlin.jvm.internal.i0_2

class SessionController(val clock: SubtitleCue, val timeRef: i0_2) : ForegroundTracker.ForegroundListener, MarkerThree {
    var listener: StateListener? = null
    var tracker: StateTracker? = null
    var scale = 0F

    override fun onForegroundChanged(z: Boolean) {
        if (z) {
            ScanScheduler.start()
        } else {
            // Reading the handler once gives the null check and removeCallbacks the same value,
            // and clearing it afterwards stops a later background event from repeating the
            // removal.
            val handler = ScanScheduler.handler
            if (handler != null) {
                handler.removeCallbacks(ScanScheduler.runnable)
                ScanScheduler.handler = null
            }
        }
    }

    companion object {
        private var instance: SessionController? = null
        /**
         * The first call creates the instance with a new clock and time reference, and later calls
         * return that same instance.
         */
        fun getInstance(): SessionController {
            if (instance == null) {
                val timeRef = i0_2()
                val clock = SubtitleCue()
                instance = SessionController(clock, timeRef)
            }
            return instance!!
        }
    }
}
