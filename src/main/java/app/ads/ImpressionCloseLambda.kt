/*
 * Calls q() on the impression's q if both are non-null; an impression that is not a v_2 makes the
 * cast throw.
 */
package app.ads

import com.chartboost.sdk.impl.v_2

internal class ImpressionCloseLambda(
    private val impression: AdContainer
) : Function0<Unit> {
    override fun invoke() {
        (impression.impression as v_2?)?.q?.q()
    }
}
