/*
 * Sets the type of the given navigation argument builder to NavType.j.
 */
package app.home

import androidx.navigation.NavArgumentBuilder

object NavArgTypeSetterD : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = androidx.navigation.NavType.j
    }
}
