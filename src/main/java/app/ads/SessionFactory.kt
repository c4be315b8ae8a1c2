/*
 * Creates a new a2_2 from the owner's secure preferences on every invocation.
 */
package app.ads

import com.chartboost.sdk.impl.a2_2

internal class SessionFactory(private val owner: AppComponents) : () -> a2_2 {
    override fun invoke(): a2_2 =
        a2_2(owner.securePreferences)
}
