/*
 * Applied to a navigation argument builder, it assigns NavType.j as the type.
 */
package app.home

import androidx.navigation.NavArgumentBuilder

object NavArgTypeSetterB : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = androidx.navigation.NavType.j
    }
}
