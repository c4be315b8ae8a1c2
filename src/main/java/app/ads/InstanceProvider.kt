/*
 * Reads holder.instance.value on each invocation and returns whatever it yields.
 */
package app.ads

import com.chartboost.sdk.impl.l0_2

internal class InstanceProvider(private val holder: LazyServices) : Function0<l0_2> {

    override fun invoke(): l0_2 {
        return holder.instance.value
    }
}
