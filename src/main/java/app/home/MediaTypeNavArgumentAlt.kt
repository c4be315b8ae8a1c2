/*
 * Same as MediaTypeNavArgument: declares a navigation argument as string-typed.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object MediaTypeNavArgumentAlt : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.StringType
    }
}
