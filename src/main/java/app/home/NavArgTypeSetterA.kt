/*
 * When applied to a navigation argument builder, sets its type to NavType.j.
 */
package app.home

import androidx.navigation.NavArgumentBuilder

object NavArgTypeSetterA : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = androidx.navigation.NavType.j
    }
}
