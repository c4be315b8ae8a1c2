/*
 * A navigation argument setup callback that sets only the type, to NavType.StringType.
 */
package app.home

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

private object NullableStringArgSetupAlt : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.StringType
    }
}
