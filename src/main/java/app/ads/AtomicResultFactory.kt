/*
 * Each call applies the stored transform to the stored component and wraps the result in a new
 * AtomicReference, so each caller gets its own holder.
 */
package app.ads

import com.chartboost.sdk.impl.g1_2
import java.util.concurrent.atomic.AtomicReference

class AtomicResultFactory(
    private val transform: (AndroidComponent) -> g1_2,
    private val input: AndroidComponent
) : () -> AtomicReference<g1_2> {
    override fun invoke(): AtomicReference<g1_2> = AtomicReference(transform.invoke(input))
}
