/*
 * Builds a new w0_2 from a string and the tracker extensions on every call.
 */
package app.ads

import com.chartboost.sdk.impl.w0_2

object EventTrackerConstructor : (String, EventTrackerExtensions) -> w0_2 {
    override fun invoke(p1: String, p2: EventTrackerExtensions): w0_2 {
        return w0_2(p1, p2)
    }
}
