/*
 * Builds a new v1_2 from the env's l() and e() results. e() is called first, but l()'s result is
 * passed as the first argument.
 */
package app.ads

import com.chartboost.sdk.impl.g_2
import com.chartboost.sdk.impl.v1_2

internal class ViewModelLambda(
    private val env: g_2,
) : Function0<v1_2> {
    override fun invoke(): v1_2 {
        val analytics = env.e()
        val tracker = env.l()
        val viewModel = v1_2(
            tracker,
            analytics,
        )
        return viewModel
    }
}
