/*
 * A navigation argument setup callback that assigns NavType.StringType as the argument type.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

private object NullableStringArgSetup : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.StringType
    }
}
