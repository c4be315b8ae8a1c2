/*
 * Singleton factory that builds a new a0_2 from a null argument on every call.
 */
package app.ads

import com.chartboost.sdk.impl.a0_2

object NullTrackerFactory : Function0<a0_2> {
    override fun invoke() = a0_2(null)
}
