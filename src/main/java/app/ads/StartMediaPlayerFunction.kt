/*
 * Calls j() on the given b1_2 each time it is invoked.
 */
package app.ads

import com.chartboost.sdk.impl.b1_2

internal class StartMediaPlayerFunction(private val receiver: b1_2) : Function0<Unit> {
    override fun invoke() = receiver.j()
}
